/*
 * Wraps the jd_msg_view_chat_status_fail layout and exposes only its LinearLayout root. With no
 * child fields, bind does no ID lookups and cannot fail for a missing view.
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

public final class JdMsgViewChatStatusFailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private JdMsgViewChatStatusFailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgViewChatStatusFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgViewChatStatusFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is added to it by hand, and parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.jd_msg_view_chat_status_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgViewChatStatusFailBinding bind(@NonNull View rootView) {
    // An explicit check despite NonNull, so a null root fails here with the message "rootView"
    // rather than later. A root that is not a LinearLayout throws ClassCastException on the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new JdMsgViewChatStatusFailBinding((LinearLayout) rootView);
  }
}
