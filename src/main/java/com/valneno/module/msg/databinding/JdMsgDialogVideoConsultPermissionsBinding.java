/*
 * Binds the video consult permissions dialog layout to typed fields: two buttons, a content
 * container, and title and body text views. inflate builds the tree and passes its root to bind,
 * which checks all five children in turn. Only a complete set reaches the private constructor. A
 * missing child ends in a NullPointerException that carries its resource name.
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
public final class JdMsgDialogVideoConsultPermissionsBinding implements ViewBinding {
    /**
     * Private root, read through getRoot and typed ConstraintLayout because bind casts it to that
     * type.
     */
    private final ConstraintLayout rootView;

    public final QMUIAlphaTextView btnLeave;

    public final QMUIAlphaTextView btnNext;

    public final QMUIConstraintLayout contentView;

    public final AppCompatTextView tvContent;

    public final AppCompatTextView tvTitle;

    private JdMsgDialogVideoConsultPermissionsBinding(ConstraintLayout rootView,
            QMUIAlphaTextView btnLeave, QMUIAlphaTextView btnNext,
            QMUIConstraintLayout contentView, AppCompatTextView tvContent,
            AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnLeave = btnLeave;
        this.btnNext = btnNext;
        this.contentView = contentView;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static JdMsgDialogVideoConsultPermissionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JdMsgDialogVideoConsultPermissionsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attach stays false here, so the returned view is the layout root while parent still
        // supplies layout params. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.jd_msg_dialog_video_consult_permissions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a root of this layout inflated elsewhere, and throws ClassCastException if that root
     * is not a ConstraintLayout.
     */
    public static JdMsgDialogVideoConsultPermissionsBinding bind(View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // Each step stores its id before searching, which lets the exit path after the block
            // name the child that was absent.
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

            // tvContent is checked before tvTitle, so with both missing the message names
            // tvContent.
            id = R.id.tvContent;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new JdMsgDialogVideoConsultPermissionsBinding((ConstraintLayout) rootView, btnLeave,
                    btnNext, contentView, tvContent, tvTitle);
        }
        // getResourceName gives the package:type/entry form of the id, so the thrown message names
        // the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
