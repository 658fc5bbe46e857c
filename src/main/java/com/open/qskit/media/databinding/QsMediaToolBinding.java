/*
 * Gives typed access to the qs_media_tool layout: a QSSkinFrameLayout root and eight required
 * children, among them two Lottie animation views, a QSCircleProgressBar, a QMUIRadiusImageView2
 * cover and toggle and close icons. Callers either inflate the layout through one of the inflate
 * overloads or pass an existing root to bind. In both cases bind resolves every child before any
 * instance exists, so a partially bound object is never returned.
 */
package com.open.qskit.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.open.qskit.media.R;
import com.open.qskit.media.view.QSCircleProgressBar;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public final class QsMediaToolBinding implements ViewBinding {
  /**
   * The root is itself a QSSkinFrameLayout, and qsMediaBg is a second, separate view of the same
   * type found under it by id.
   */
  @NonNull
  private final QSSkinFrameLayout rootView;

  @NonNull
  public final QSCircleProgressBar circleProgressBar;

  @NonNull
  public final FrameLayout coverLayout;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final QSSkinFrameLayout qsMediaBg;

  @NonNull
  public final LottieAnimationView qsMediaToolBuffer;

  @NonNull
  public final AppCompatImageView qsMediaToolClose;

  @NonNull
  public final QMUIRadiusImageView2 qsMediaToolCover;

  @NonNull
  public final ImageView qsMediaToolToggle;

  /**
   * Only bind calls this, passing views it has already checked for null.
   */
  private QsMediaToolBinding(@NonNull QSSkinFrameLayout rootView,
      @NonNull QSCircleProgressBar circleProgressBar, @NonNull FrameLayout coverLayout,
      @NonNull LottieAnimationView lottieView, @NonNull QSSkinFrameLayout qsMediaBg,
      @NonNull LottieAnimationView qsMediaToolBuffer, @NonNull AppCompatImageView qsMediaToolClose,
      @NonNull QMUIRadiusImageView2 qsMediaToolCover, @NonNull ImageView qsMediaToolToggle) {
    this.rootView = rootView;
    this.circleProgressBar = circleProgressBar;
    this.coverLayout = coverLayout;
    this.lottieView = lottieView;
    this.qsMediaBg = qsMediaBg;
    this.qsMediaToolBuffer = qsMediaToolBuffer;
    this.qsMediaToolClose = qsMediaToolClose;
    this.qsMediaToolCover = qsMediaToolCover;
    this.qsMediaToolToggle = qsMediaToolToggle;
  }

  @Override
  @NonNull
  public QSSkinFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsMediaToolBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and attachment off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsMediaToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, which is what bind needs; parent,
    // when given, contributes only layout params.
    View root = inflater.inflate(R.layout.qs_media_tool, parent, false);
    // Requires a non-null parent, since addView is invoked on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsMediaToolBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several ids are absent only the earliest,
      // starting with circleProgressBar, is reported.
      id = R.id.circleProgressBar;
      QSCircleProgressBar circleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = R.id.coverLayout;
      FrameLayout coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.qs_media_bg;
      QSSkinFrameLayout qsMediaBg = ViewBindings.findChildViewById(rootView, id);
      if (qsMediaBg == null) {
        break missingId;
      }

      id = R.id.qs_media_tool_buffer;
      LottieAnimationView qsMediaToolBuffer = ViewBindings.findChildViewById(rootView, id);
      if (qsMediaToolBuffer == null) {
        break missingId;
      }

      id = R.id.qs_media_tool_close;
      AppCompatImageView qsMediaToolClose = ViewBindings.findChildViewById(rootView, id);
      if (qsMediaToolClose == null) {
        break missingId;
      }

      id = R.id.qs_media_tool_cover;
      QMUIRadiusImageView2 qsMediaToolCover = ViewBindings.findChildViewById(rootView, id);
      if (qsMediaToolCover == null) {
        break missingId;
      }

      id = R.id.qs_media_tool_toggle;
      ImageView qsMediaToolToggle = ViewBindings.findChildViewById(rootView, id);
      if (qsMediaToolToggle == null) {
        break missingId;
      }

      // Casts to QSSkinFrameLayout, so rootView must be the root from this layout; another root
      // type throws ClassCastException instead of the missing-view error.
      return new QsMediaToolBinding((QSSkinFrameLayout) rootView, circleProgressBar, coverLayout,
          lottieView, qsMediaBg, qsMediaToolBuffer, qsMediaToolClose, qsMediaToolCover,
          qsMediaToolToggle);
    }
    // Example: if qs_media_tool_close is missing, the first five lookups succeed, id is left at
    // R.id.qs_media_tool_close, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
