/*
 * Binds the video consult finish dialog layout to typed fields for its two buttons, its content
 * container and its title. The inflate overloads inflate the layout and hand the root to bind.
 * bind finds the four children in order, then either builds the instance or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;

/**
 * @noinspection ALL
 */
public final class JdMsgDialogVideoConsultFinishBinding implements ViewBinding {
    /**
     * Kept private; callers get it from getRoot, typed ConstraintLayout to match the cast in bind.
     */
    private final ConstraintLayout rootView;

    public final QMUIAlphaTextView btnLeave;

    public final QMUIAlphaTextView btnNext;

    public final QMUIConstraintLayout contentView;

    public final AppCompatTextView tvTitle;

    private JdMsgDialogVideoConsultFinishBinding(ConstraintLayout rootView,
            QMUIAlphaTextView btnLeave, QMUIAlphaTextView btnNext,
            QMUIConstraintLayout contentView, AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnLeave = btnLeave;
        this.btnNext = btnNext;
        this.contentView = contentView;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static JdMsgDialogVideoConsultFinishBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JdMsgDialogVideoConsultFinishBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view by hand returns the layout root rather
        // than parent. With attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.jd_msg_dialog_video_consult_finish, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static JdMsgDialogVideoConsultFinishBinding bind(View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // This order decides which id is reported: if btnNext and tvTitle were both absent,
            // only btnNext would be named.
            id = R.id.btnLeave;
            QMUIAlphaTextView btnLeave = ViewBindings.findChildViewById(rootView, id);
            if (btnLeave == null) {
                break missingId;
            }

            id = R.id.btnNext;
            QMUIAlphaTextView btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.contentView;
            QMUIConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Fails with ClassCastException if the tree's root is not a ConstraintLayout; only a
            // full set of four children gets here.
            return new JdMsgDialogVideoConsultFinishBinding((ConstraintLayout) rootView, btnLeave,
                    btnNext, contentView, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
