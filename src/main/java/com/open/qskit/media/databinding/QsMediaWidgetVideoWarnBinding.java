/*
 * Binds the qs_media_widget_video_warn layout, a ConstraintLayout root holding a QMUIRoundButton
 * and an ImageView that are exposed as public final fields. Both inflate overloads funnel into
 * bind, which looks up each child by id, fails at the first absent one, and only then builds the
 * object.
 */
package com.open.qskit.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.media.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class QsMediaWidgetVideoWarnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton videoPlayView;

  @NonNull
  public final ImageView videoWarnBackView;

  private QsMediaWidgetVideoWarnBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton videoPlayView, @NonNull ImageView videoWarnBackView) {
    this.rootView = rootView;
    this.videoPlayView = videoPlayView;
    this.videoWarnBackView = videoWarnBackView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsMediaWidgetVideoWarnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsMediaWidgetVideoWarnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, so root stays the layout's own view;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.qs_media_widget_video_warn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsMediaWidgetVideoWarnBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Children are checked in field order: if video_play_view is found but video_warn_back_view
      // is not, id still holds R.id.video_warn_back_view at the break, and that name ends up in
      // the message.
      id = R.id.video_play_view;
      QMUIRoundButton videoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayView == null) {
        break missingId;
      }

      id = R.id.video_warn_back_view;
      ImageView videoWarnBackView = ViewBindings.findChildViewById(rootView, id);
      if (videoWarnBackView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast assumes the layout's root element is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new QsMediaWidgetVideoWarnBinding((ConstraintLayout) rootView, videoPlayView,
          videoWarnBackView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
