/*
 * Binds the privacy screen layout: a frame layout root holding a status view and a web view.
 * inflate creates the root unattached, optionally adds it to the parent, then calls bind, which
 * requires both children and throws naming the first one it cannot find.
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
import com.valneno.smileback.common.view.StatusView;

/**
 * View binding for layout <b>jd_common_privacy_activity.xml</b>
 */
public final class JdCommonPrivacyActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StatusView statusView;

  @NonNull
  public final WebView webView;

  private JdCommonPrivacyActivityBinding(@NonNull FrameLayout rootView,
      @NonNull StatusView statusView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.statusView = statusView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonPrivacyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form uses no parent, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonPrivacyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_common_privacy_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonPrivacyActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, so if both views are absent the error names statusView, the first one
    // checked.
    missingId: {
      id = R.id.statusView;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout.
      return new JdCommonPrivacyActivityBinding((FrameLayout) rootView, statusView, webView);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
