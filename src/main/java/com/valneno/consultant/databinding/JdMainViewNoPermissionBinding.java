/*
 * Wraps the jd_main_view_no_permission layout; it exposes no child views, so the binding holds
 * only its LinearLayout root.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneno.consultant.R;

public final class JdMainViewNoPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private JdMainViewNoPermissionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainViewNoPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainViewNoPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so root is the layout itself; attaching with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.jd_main_view_no_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainViewNoPermissionBinding bind(@NonNull View rootView) {
    // With no child ids to check, the only failure left is a null rootView, reported by name in
    // the exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root to be a LinearLayout or a subclass of it.
    return new JdMainViewNoPermissionBinding((LinearLayout) rootView);
  }
}
