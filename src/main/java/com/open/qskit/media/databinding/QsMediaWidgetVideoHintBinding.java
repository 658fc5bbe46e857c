/*
 * Binds the qs_media_widget_video_hint layout, which is inflated straight into a caller-supplied
 * parent, so the binding's root is that parent. Its six required children are two frame layouts, a
 * text view, a QSVideoHintBar and two QSVideoStatusBar views under the brightness and volume ids.
 * inflate adds the layout's views to parent and then calls bind on parent. bind resolves each
 * child by id under it or throws naming the first missing one.
 */
package com.open.qskit.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.media.R;
import com.open.qskit.media.view.QSVideoHintBar;
import com.open.qskit.media.view.QSVideoStatusBar;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;

public final class QsMediaWidgetVideoHintBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container was passed to inflate or bind, so no
   * narrower type can be assumed.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout hintSafeLayout;

  @NonNull
  public final QMUIFrameLayout hintTextLayout;

  @NonNull
  public final TextView hintTextView;

  @NonNull
  public final QSVideoStatusBar qsVideoBrightnessView;

  @NonNull
  public final QSVideoHintBar qsVideoHintView;

  @NonNull
  public final QSVideoStatusBar qsVideoVolumeView;

  private QsMediaWidgetVideoHintBinding(@NonNull View rootView,
      @NonNull FrameLayout hintSafeLayout, @NonNull QMUIFrameLayout hintTextLayout,
      @NonNull TextView hintTextView, @NonNull QSVideoStatusBar qsVideoBrightnessView,
      @NonNull QSVideoHintBar qsVideoHintView, @NonNull QSVideoStatusBar qsVideoVolumeView) {
    this.rootView = rootView;
    this.hintSafeLayout = hintSafeLayout;
    this.hintTextLayout = hintTextLayout;
    this.hintTextView = hintTextView;
    this.qsVideoBrightnessView = qsVideoBrightnessView;
    this.qsVideoHintView = qsVideoHintView;
    this.qsVideoVolumeView = qsVideoVolumeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Offers no parentless or attach-flag overload, since inflation always places the views into
   * parent.
   */
  @NonNull
  public static QsMediaWidgetVideoHintBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException labelled "parent" before inflation is attempted,
    // enforcing the NonNull annotation at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent; its return value is
    // ignored because bind works from parent.
    inflater.inflate(R.layout.qs_media_widget_video_hint, parent);
    // Binding parent rather than the inflated view means the lookups search the whole container.
    return bind(parent);
  }

  @NonNull
  public static QsMediaWidgetVideoHintBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.hint_safe_layout;
      FrameLayout hintSafeLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintSafeLayout == null) {
        break missingId;
      }

      id = R.id.hint_text_layout;
      QMUIFrameLayout hintTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintTextLayout == null) {
        break missingId;
      }

      id = R.id.hint_text_view;
      TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.qs_video_brightness_view;
      QSVideoStatusBar qsVideoBrightnessView = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoBrightnessView == null) {
        break missingId;
      }

      id = R.id.qs_video_hint_view;
      QSVideoHintBar qsVideoHintView = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoHintView == null) {
        break missingId;
      }

      id = R.id.qs_video_volume_view;
      QSVideoStatusBar qsVideoVolumeView = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoVolumeView == null) {
        break missingId;
      }

      // No cast is needed here because the root is kept as a plain View.
      return new QsMediaWidgetVideoHintBinding(rootView, hintSafeLayout, hintTextLayout,
          hintTextView, qsVideoBrightnessView, qsVideoHintView, qsVideoVolumeView);
    }
    // If, say, qs_video_hint_view is missing, the four earlier lookups succeed, the volume view is
    // never checked, and the message names qs_video_hint_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
