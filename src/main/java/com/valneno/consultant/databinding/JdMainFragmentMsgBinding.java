/*
 * Binds the message fragment layout, whose root is a single FrameLayout with no bound children.
 * bind checks for null and casts the root once, exposing it both as getRoot and as
 * jdMainMsgContentView, so the two always return the same object.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneno.consultant.R;

public final class JdMainFragmentMsgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout jdMainMsgContentView;

  private JdMainFragmentMsgBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout jdMainMsgContentView) {
    this.rootView = rootView;
    this.jdMainMsgContentView = jdMainMsgContentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainFragmentMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainFragmentMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the parent only supplies layout params; addView below attaches when
    // requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.jd_main_fragment_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainFragmentMsgBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed, so a root of another type fails only by ClassCastException.
    FrameLayout jdMainMsgContentView = (FrameLayout) rootView;

    return new JdMainFragmentMsgBinding((FrameLayout) rootView, jdMainMsgContentView);
  }
}
