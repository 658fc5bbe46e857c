/*
 * Binds the qs_media_widget_video_hint_bar layout, a LinearLayout holding an image view and a text
 * view, both required. inflate creates the tree and bind resolves the two children, throwing if
 * either is absent, so a returned binding always holds both.
 */
package com.open.qskit.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.media.R;

public final class QsMediaWidgetVideoHintBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView qsVideoHintSeekView;

  @NonNull
  public final TextView qsVideoHintTextView;

  /**
   * Private; instances come only from bind after both lookups succeed.
   */
  private QsMediaWidgetVideoHintBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView qsVideoHintSeekView, @NonNull TextView qsVideoHintTextView) {
    this.rootView = rootView;
    this.qsVideoHintSeekView = qsVideoHintSeekView;
    this.qsVideoHintTextView = qsVideoHintTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsMediaWidgetVideoHintBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsMediaWidgetVideoHintBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView below so that the inflater returns this layout's root, not
    // parent; parent, if any, is used only for layout params.
    View root = inflater.inflate(R.layout.qs_media_widget_video_hint_bar, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsMediaWidgetVideoHintBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The seek view is checked first, so if both children are missing the error names
      // qs_video_hint_seek_view.
      id = R.id.qs_video_hint_seek_view;
      ImageView qsVideoHintSeekView = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoHintSeekView == null) {
        break missingId;
      }

      id = R.id.qs_video_hint_text_view;
      TextView qsVideoHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoHintTextView == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; otherwise ClassCastException is thrown.
      return new QsMediaWidgetVideoHintBarBinding((LinearLayout) rootView, qsVideoHintSeekView,
          qsVideoHintTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
