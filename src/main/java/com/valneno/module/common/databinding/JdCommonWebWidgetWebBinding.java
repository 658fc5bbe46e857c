/*
 * Holds the web widget layout: a frame root with a SmartRefreshLayout, a StatusView and a WebView.
 * inflate always ends in bind. bind checks the three ids in a fixed order (refresh view, status
 * view, web view) and stops at the first one missing. That id's resource name becomes the message
 * of a NullPointerException, so only the earliest missing child is reported even when several are
 * absent.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valneno.smileback.common.view.StatusView;

/**
 * View binding for layout <b>jd_common_web_widget_web.xml</b>
 */
public final class JdCommonWebWidgetWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SmartRefreshLayout jdCommonRefreshView;

  @NonNull
  public final StatusView jdCommonStatusView;

  @NonNull
  public final WebView jdCommonTbWebView;

  private JdCommonWebWidgetWebBinding(@NonNull FrameLayout rootView,
      @NonNull SmartRefreshLayout jdCommonRefreshView, @NonNull StatusView jdCommonStatusView,
      @NonNull WebView jdCommonTbWebView) {
    this.rootView = rootView;
    this.jdCommonRefreshView = jdCommonRefreshView;
    this.jdCommonStatusView = jdCommonStatusView;
    this.jdCommonTbWebView = jdCommonTbWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonWebWidgetWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonWebWidgetWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root receives the parent's layout params. It is added on
    // the next line only if attachToParent is true, and a null parent at that point fails in
    // addView.
    View root = inflater.inflate(R.layout.jd_common_web_widget_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonWebWidgetWebBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching. Breaking out of the labeled block therefore
    // leaves exactly the failed id for the message below.
    missingId: {
      id = R.id.jd_common_refresh_view;
      SmartRefreshLayout jdCommonRefreshView = ViewBindings.findChildViewById(rootView, id);
      if (jdCommonRefreshView == null) {
        break missingId;
      }

      // Checked only after the refresh view was found. If both are missing, the error names
      // jd_common_refresh_view.
      id = R.id.jd_common_status_view;
      StatusView jdCommonStatusView = ViewBindings.findChildViewById(rootView, id);
      if (jdCommonStatusView == null) {
        break missingId;
      }

      id = R.id.jd_common_tb_web_view;
      WebView jdCommonTbWebView = ViewBindings.findChildViewById(rootView, id);
      if (jdCommonTbWebView == null) {
        break missingId;
      }

      // Casting the root to FrameLayout requires the layout root to be one; any other view throws
      // ClassCastException.
      return new JdCommonWebWidgetWebBinding((FrameLayout) rootView, jdCommonRefreshView,
      jdCommonStatusView, jdCommonTbWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
