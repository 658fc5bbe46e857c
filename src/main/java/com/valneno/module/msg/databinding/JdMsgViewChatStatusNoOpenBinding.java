/*
 * Holds the root LinearLayout of the jd_msg_view_chat_status_no_open layout and no child views.
 * Both inflate overloads lead to bind, which only checks for null and casts the root.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneno.module.msg.R;

public final class JdMsgViewChatStatusNoOpenBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private JdMsgViewChatStatusNoOpenBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JdMsgViewChatStatusNoOpenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdMsgViewChatStatusNoOpenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can give the root its layout params, but
        // attachToRoot is false and the view is attached by hand below. Passing attachToParent
        // true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.jd_msg_view_chat_status_no_open, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JdMsgViewChatStatusNoOpenBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the view is not a LinearLayout.
        return new JdMsgViewChatStatusNoOpenBinding((LinearLayout) rootView);
    }
}
