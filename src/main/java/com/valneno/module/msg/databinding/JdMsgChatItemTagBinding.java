/*
 * Wraps a layout whose root view is itself the only bound view, a QSSkinButtonView, so there are
 * no child lookups. inflate creates it and passes it to bind, which only checks and casts the
 * root.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneno.module.msg.R;
import com.open.qskit.skin.view.QSSkinButtonView;

public final class JdMsgChatItemTagBinding implements ViewBinding {
  @NonNull
  private final QSSkinButtonView rootView;

  private JdMsgChatItemTagBinding(@NonNull QSSkinButtonView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public QSSkinButtonView getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgChatItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgChatItemTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_msg_chat_item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgChatItemTagBinding bind(@NonNull View rootView) {
    // The explicit null check gives a NullPointerException naming rootView instead of building a
    // binding around null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    return new JdMsgChatItemTagBinding((QSSkinButtonView) rootView);
  }
}
