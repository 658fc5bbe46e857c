/*
 * Wraps the jd_msg_view_chat_title layout, a FrameLayout root with one required TextView. Both
 * inflate overloads delegate to bind, which finds the TextView by id among the root's children and
 * throws if it is absent. The constructor is private and called only from bind after that check,
 * so a binding always holds both views.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;

public final class JdMsgViewChatTitleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView jdMsgTitleView;

    private JdMsgViewChatTitleBinding(@NonNull FrameLayout rootView,
            @NonNull TextView jdMsgTitleView) {
        this.rootView = rootView;
        this.jdMsgTitleView = jdMsgTitleView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JdMsgViewChatTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdMsgViewChatTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so root is the inflated FrameLayout itself. attachToParent true
        // requires parent to be non-null.
        View root = inflater.inflate(R.layout.jd_msg_view_chat_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JdMsgViewChatTitleBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        missingId: {
            id = R.id.jd_msg_title_view;
            TextView jdMsgTitleView = ViewBindings.findChildViewById(rootView, id);
            if (jdMsgTitleView == null) {
                break missingId;
            }

            // The cast throws ClassCastException when bind is given a root of another type.
            return new JdMsgViewChatTitleBinding((FrameLayout) rootView, jdMsgTitleView);
        }
        // Only one view is looked up, so a failure here always names jd_msg_title_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
