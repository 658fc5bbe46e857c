/*
 * Binds the jd_msg_list_guide_delete_conversation layout and exposes only its root
 * ConstraintLayout, since no child views are looked up. inflate creates the layout and bind wraps
 * its root.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valneno.module.msg.R;

public final class JdMsgListGuideDeleteConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private JdMsgListGuideDeleteConversationBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgListGuideDeleteConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgListGuideDeleteConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using parent's layout params. A true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.jd_msg_list_guide_delete_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgListGuideDeleteConversationBinding bind(@NonNull View rootView) {
    // Checked even though the parameter is annotated @NonNull, so a null root fails here with the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new JdMsgListGuideDeleteConversationBinding((ConstraintLayout) rootView);
  }
}
