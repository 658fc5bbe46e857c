/*
 * Binds the views of the qs_activity_web layout: a LinearLayout root that holds a QMUIProgressBar
 * and a WebView. Both inflate methods end in bind. A caller can also pass an already inflated view
 * to bind directly. bind looks up each child by ID and throws a NullPointerException that names
 * the first one missing, so a returned binding has every field set.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.R;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

public final class QsActivityWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is not a child view: bind assigns the root view itself here, so this field and getRoot
   * return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout qsListRefresh;

  @NonNull
  public final QMUIProgressBar qsWebProgress;

  @NonNull
  public final WebView qsWebView;

  private QsActivityWebBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout qsListRefresh,
      @NonNull QMUIProgressBar qsWebProgress, @NonNull WebView qsWebView) {
    this.rootView = rootView;
    this.qsListRefresh = qsListRefresh;
    this.qsWebProgress = qsWebProgress;
    this.qsWebView = qsWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without attaching the
    // view. Attaching happens below only when asked. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.qs_activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsActivityWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    LinearLayout qsListRefresh = (LinearLayout) rootView;
    int id;
    missingId: {
      id = R.id.qs_web_progress;
      QMUIProgressBar qsWebProgress = ViewBindings.findChildViewById(rootView, id);
      if (qsWebProgress == null) {
        break missingId;
      }

      id = R.id.qs_web_view;
      WebView qsWebView = ViewBindings.findChildViewById(rootView, id);
      if (qsWebView == null) {
        break missingId;
      }

      return new QsActivityWebBinding((LinearLayout) rootView, qsListRefresh, qsWebProgress,
          qsWebView);
    }
    // id still holds the ID of the failed lookup, because each step assigns id before searching.
    // getResourceName turns it into the readable resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
