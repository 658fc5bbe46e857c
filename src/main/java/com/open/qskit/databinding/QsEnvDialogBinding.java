/*
 * Binds the qs_env_dialog layout and exposes only its LinearLayout root, since no child views are
 * looked up. Both inflate overloads end in bind, which wraps the given view after a null check.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.open.qskit.R;

public final class QsEnvDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private QsEnvDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsEnvDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsEnvDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qs_env_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsEnvDialogBinding bind(@NonNull View rootView) {
    // A null root fails here with an exception naming the parameter; a non-null root that is not a
    // LinearLayout fails at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new QsEnvDialogBinding((LinearLayout) rootView);
  }
}
