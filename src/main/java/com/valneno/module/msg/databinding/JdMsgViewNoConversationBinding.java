/*
 * Holds only the root LinearLayout of the jd_msg_view_no_conversation layout. No child views are
 * looked up, so bind never fails for a missing id.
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

public final class JdMsgViewNoConversationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private JdMsgViewNoConversationBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JdMsgViewNoConversationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdMsgViewNoConversationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root parent's layout params.
        // addView then attaches it, which needs a non-null parent.
        View root = inflater.inflate(R.layout.jd_msg_view_no_conversation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JdMsgViewNoConversationBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a binding with a null root could be
        // built.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException for a root that is not a LinearLayout.
        return new JdMsgViewNoConversationBinding((LinearLayout) rootView);
    }
}
