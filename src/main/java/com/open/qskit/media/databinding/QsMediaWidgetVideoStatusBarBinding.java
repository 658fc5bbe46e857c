/*
 * Binds the qs_media_widget_video_status_bar layout: a LinearLayout root with left and right icon
 * image views and a QSNoTouchSeekBar, all required. bind resolves the three by id and returns a
 * binding only when all are present; otherwise it throws naming the missing id.
 */
package com.open.qskit.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.media.R;
import com.open.qskit.media.view.QSNoTouchSeekBar;

public final class QsMediaWidgetVideoStatusBarBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout, narrowing the ViewBinding return type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView qsVideoProgressLeftIconView;

  @NonNull
  public final ImageView qsVideoProgressRightIconView;

  @NonNull
  public final QSNoTouchSeekBar qsVideoProgressView;

  /**
   * Called only from bind, so the three view arguments are known to be non-null.
   */
  private QsMediaWidgetVideoStatusBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView qsVideoProgressLeftIconView,
      @NonNull ImageView qsVideoProgressRightIconView,
      @NonNull QSNoTouchSeekBar qsVideoProgressView) {
    this.rootView = rootView;
    this.qsVideoProgressLeftIconView = qsVideoProgressLeftIconView;
    this.qsVideoProgressRightIconView = qsVideoProgressRightIconView;
    this.qsVideoProgressView = qsVideoProgressView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsMediaWidgetVideoStatusBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsMediaWidgetVideoStatusBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false keeps the returned view as this layout's root so bind can cast it;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.qs_media_widget_video_status_bar, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsMediaWidgetVideoStatusBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Icons are resolved before the seek bar, so a missing left icon is reported even if the
      // other two are also absent.
      id = R.id.qs_video_progress_left_icon_view;
      ImageView qsVideoProgressLeftIconView = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoProgressLeftIconView == null) {
        break missingId;
      }

      id = R.id.qs_video_progress_right_icon_view;
      ImageView qsVideoProgressRightIconView = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoProgressRightIconView == null) {
        break missingId;
      }

      id = R.id.qs_video_progress_view;
      QSNoTouchSeekBar qsVideoProgressView = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoProgressView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or the cast throws ClassCastException.
      return new QsMediaWidgetVideoStatusBarBinding((LinearLayout) rootView,
          qsVideoProgressLeftIconView, qsVideoProgressRightIconView, qsVideoProgressView);
    }
    // Example: with both icons present but no qs_video_progress_view, id ends at that value and
    // the message includes its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
