/*
 * Binds the web fragment layout, whose root is itself a JDWebView. bind rejects a null root and
 * casts it, and both getRoot and jdMainWebView then return that one view.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneno.consultant.R;
import com.valneno.module.common.web.web.JDWebView;

public final class JdMainFragmentWebBinding implements ViewBinding {
  @NonNull
  private final JDWebView rootView;

  @NonNull
  public final JDWebView jdMainWebView;

  private JdMainFragmentWebBinding(@NonNull JDWebView rootView, @NonNull JDWebView jdMainWebView) {
    this.rootView = rootView;
    this.jdMainWebView = jdMainWebView;
  }

  @Override
  @NonNull
  public JDWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainFragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainFragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since addView is called on it directly after
    // detached inflation.
    View root = inflater.inflate(R.layout.jd_main_fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainFragmentWebBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The web view is the root, not a child, so there is nothing to search; a root of another type
    // throws ClassCastException here.
    JDWebView jdMainWebView = (JDWebView) rootView;

    return new JdMainFragmentWebBinding((JDWebView) rootView, jdMainWebView);
  }
}
