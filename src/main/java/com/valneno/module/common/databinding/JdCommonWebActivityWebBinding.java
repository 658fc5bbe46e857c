/*
 * Holds the web activity layout: a frame root containing one JDWebView. The no-parent inflate
 * delegates to the three-argument one, which inflates detached, attaches only on request, and then
 * calls bind. bind fails with the web view's resource name when that view is absent.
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
import com.valneno.module.common.web.web.JDWebView;

/**
 * View binding for layout <b>jd_common_web_activity_web.xml</b>
 */
public final class JdCommonWebActivityWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final JDWebView jdCommonWebView;

  private JdCommonWebActivityWebBinding(@NonNull FrameLayout rootView,
      @NonNull JDWebView jdCommonWebView) {
    this.rootView = rootView;
    this.jdCommonWebView = jdCommonWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonWebActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonWebActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the parent's layout params apply even when the view is never added to
    // it.
    View root = inflater.inflate(R.layout.jd_common_web_activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonWebActivityWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup id is jd_common_web_view, while the field is named jdCommonWebView. A layout
      // without that id reaches the throw below.
      id = R.id.jd_common_web_view;
      JDWebView jdCommonWebView = ViewBindings.findChildViewById(rootView, id);
      if (jdCommonWebView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout whose root is another view type throws
      // ClassCastException here.
      return new JdCommonWebActivityWebBinding((FrameLayout) rootView, jdCommonWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
