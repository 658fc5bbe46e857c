/*
 * Wraps the jd_msg_view_chat_tip layout, whose ConstraintLayout root holds seven required child
 * views exposed as public final fields. inflate builds the view tree and hands it to bind. bind
 * looks up every child by id in a fixed order and builds the binding only once all seven are
 * found. The fields are final, so a caller keeps one binding per inflated view and reads the
 * fields directly.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.view.QSStatusBar;

public final class JdMsgViewChatTipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View clickView;

    @NonNull
    public final TextView jdMsgTextView;

    @NonNull
    public final QSStatusBar statusBar;

    @NonNull
    public final QSSkinImageView tipImageView;

    @NonNull
    public final LinearLayout tipLayout;

    @NonNull
    public final QSSkinTextView tipTextView;

    @NonNull
    public final QSSkinLinearLayout tipView;

    private JdMsgViewChatTipBinding(@NonNull ConstraintLayout rootView, @NonNull View clickView,
            @NonNull TextView jdMsgTextView, @NonNull QSStatusBar statusBar,
            @NonNull QSSkinImageView tipImageView, @NonNull LinearLayout tipLayout,
            @NonNull QSSkinTextView tipTextView, @NonNull QSSkinLinearLayout tipView) {
        this.rootView = rootView;
        this.clickView = clickView;
        this.jdMsgTextView = jdMsgTextView;
        this.statusBar = statusBar;
        this.tipImageView = tipImageView;
        this.tipLayout = tipLayout;
        this.tipTextView = tipTextView;
        this.tipView = tipView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JdMsgViewChatTipBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no layout params from a container and is returned
        // detached, so the caller must add it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdMsgViewChatTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. attachToRoot is false, so the returned view
        // is the inflated root rather than parent. attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.jd_msg_view_chat_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JdMsgViewChatTipBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        // Each id is assigned before its lookup, so after a break id still names the view that was
        // not found. Views are checked in field order, so when several are absent only the first
        // is reported.
        missingId: {
            id = R.id.clickView;
            View clickView = ViewBindings.findChildViewById(rootView, id);
            if (clickView == null) {
                break missingId;
            }

            id = R.id.jd_msg_text_view;
            TextView jdMsgTextView = ViewBindings.findChildViewById(rootView, id);
            if (jdMsgTextView == null) {
                break missingId;
            }

            id = R.id.statusBar;
            QSStatusBar statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.tipImageView;
            QSSkinImageView tipImageView = ViewBindings.findChildViewById(rootView, id);
            if (tipImageView == null) {
                break missingId;
            }

            id = R.id.tipLayout;
            LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
            if (tipLayout == null) {
                break missingId;
            }

            id = R.id.tipTextView;
            QSSkinTextView tipTextView = ViewBindings.findChildViewById(rootView, id);
            if (tipTextView == null) {
                break missingId;
            }

            id = R.id.tipView;
            QSSkinLinearLayout tipView = ViewBindings.findChildViewById(rootView, id);
            if (tipView == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new JdMsgViewChatTipBinding((ConstraintLayout) rootView, clickView,
                    jdMsgTextView, statusBar, tipImageView, tipLayout, tipTextView, tipView);
        }
        // getResourceName turns the int id into a package:id/name string, so a missing tipLayout
        // gives a message ending in id/tipLayout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
