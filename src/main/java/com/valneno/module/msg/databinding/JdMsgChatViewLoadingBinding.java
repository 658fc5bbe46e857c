/*
 * Wraps a layout that is a single FrameLayout root with no bound children; inflate creates it and
 * bind only checks and casts the root, so getRoot is the binding's only access to the view.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneno.module.msg.R;

public final class JdMsgChatViewLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private JdMsgChatViewLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgChatViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgChatViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards only if requested, which requires a non-null parent
    // in that case.
    View root = inflater.inflate(R.layout.jd_msg_chat_view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgChatViewLoadingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new JdMsgChatViewLoadingBinding((FrameLayout) rootView);
  }
}
