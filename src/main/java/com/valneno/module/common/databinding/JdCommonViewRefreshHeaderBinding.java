/*
 * Holds the single view of the refresh header layout: a plain frame root wrapping one Lottie
 * animation view. Each inflate call passes through bind, which either returns the holder or throws
 * with the resource name of the missing id.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding for layout <b>jd_common_view_refresh_header.xml</b>
 */
public final class JdCommonViewRefreshHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView headLoading;

  private JdCommonViewRefreshHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView headLoading) {
    this.rootView = rootView;
    this.headLoading = headLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonViewRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonViewRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Adding the view to the parent is a separate
    // step done below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.jd_common_view_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonViewRefreshHeaderBinding bind(@NonNull View rootView) {
    int id;
    // There is one lookup, so the error path can only ever name headLoading.
    missingId: {
      id = R.id.headLoading;
      LottieAnimationView headLoading = ViewBindings.findChildViewById(rootView, id);
      if (headLoading == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException before any holder
      // exists.
      return new JdCommonViewRefreshHeaderBinding((FrameLayout) rootView, headLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
