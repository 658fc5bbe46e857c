/*
 * Wraps the jd_common_item_footer_logo layout, whose FrameLayout root is its only exposed view.
 * There are no child lookups, so bind just checks and casts the root.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneno.module.common.R;

public final class JdCommonItemFooterLogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private JdCommonItemFooterLogoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonItemFooterLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonItemFooterLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_common_item_footer_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonItemFooterLogoBinding bind(@NonNull View rootView) {
    // With no child ids to report, a null rootView is the one failure bind checks for, and it is
    // rejected by name before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view passed in that is not a FrameLayout fails this cast with ClassCastException.
    return new JdCommonItemFooterLogoBinding((FrameLayout) rootView);
  }
}
