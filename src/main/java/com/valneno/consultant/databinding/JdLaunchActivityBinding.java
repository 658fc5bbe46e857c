/*
 * Wraps the launch layout, whose ConstraintLayout root has no bound children. The inflate
 * overloads build the tree and pass it to bind, which checks and casts the root, so getRoot
 * returns the very view inflated or passed in.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valneno.consultant.R;

public final class JdLaunchActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private JdLaunchActivityBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdLaunchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdLaunchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without being attached, and is attached below only on request.
    View root = inflater.inflate(R.layout.jd_launch_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdLaunchActivityBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation; without this check a null would pass the cast and be stored
    // as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new JdLaunchActivityBinding((ConstraintLayout) rootView);
  }
}
