/*
 * Binds the jd_msg_list_popup_menu layout and exposes only its QSSkinLinearLayout root, since bind
 * resolves no children. Both inflate overloads inflate the layout detached, optionally add it to
 * parent, and pass it to bind, which null-checks and casts the root.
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

public final class JdMsgListPopupMenuBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  private JdMsgListPopupMenuBinding(@NonNull QSSkinLinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgListPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgListPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflation and done by addView below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.jd_msg_list_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgListPopupMenuBinding bind(@NonNull View rootView) {
    // A null root is rejected up front with the parameter name as the message, because a null
    // would otherwise pass the cast unchecked.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new JdMsgListPopupMenuBinding((QSSkinLinearLayout) rootView);
  }
}
