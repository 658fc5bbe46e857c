/*
 * Binds the jd_msg_pop_chat_finish layout and exposes only its root QSSkinLinearLayout. Both
 * inflate overloads end in bind, which checks the root for null and wraps it.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneno.module.msg.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class JdMsgPopChatFinishBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  private JdMsgPopChatFinishBinding(@NonNull QSSkinLinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgPopChatFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgPopChatFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using parent only for layout params. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.jd_msg_pop_chat_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgPopChatFinishBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups are done. Throws ClassCastException if the root is not a
    // QSSkinLinearLayout.
    return new JdMsgPopChatFinishBinding((QSSkinLinearLayout) rootView);
  }
}
