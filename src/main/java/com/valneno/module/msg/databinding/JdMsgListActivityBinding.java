/*
 * Binds the jd_msg_list_activity layout, whose one exposed view is the root FrameLayout itself.
 * Both inflate overloads lead into bind, which casts the root and builds the instance.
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

public final class JdMsgListActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout jdMsgListContentView;

  private JdMsgListActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout jdMsgListContentView) {
    this.rootView = rootView;
    this.jdMsgListContentView = jdMsgListContentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching follows when requested, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.jd_msg_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgListActivityBinding bind(@NonNull View rootView) {
    // Checks for null even though the parameter is annotated, so a null root fails here with the
    // parameter name instead of later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done: the content view and the root are the same object, so both fields
    // refer to one FrameLayout.
    FrameLayout jdMsgListContentView = (FrameLayout) rootView;

    return new JdMsgListActivityBinding((FrameLayout) rootView, jdMsgListContentView);
  }
}
