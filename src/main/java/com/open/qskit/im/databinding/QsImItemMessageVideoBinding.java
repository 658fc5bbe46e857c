/*
 * Wraps the qs_im_item_message_video layout in a holder exposing eight children under a
 * ConstraintLayout root: an image, a play icon, a duration button, upload and download frames each
 * paired with a QMUI progress bar, and a send-end frame. The inflate overloads create the layout
 * and pass its root to bind. bind searches for the eight ids in a fixed order, stops at the first
 * that is absent, and throws with that id's resource name. Otherwise it builds the holder through
 * the private constructor. Fields are final and set once, so a holder never carries a null view.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.im.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

public final class QsImItemMessageVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The download frame and its progress bar are separate fields; bind requires both, and does not
   * check that the bar sits inside the frame.
   */
  @NonNull
  public final FrameLayout downloadLayout;

  @NonNull
  public final QMUIProgressBar downloadProgressView;

  @NonNull
  public final QSSkinButtonView durationView;

  @NonNull
  public final ImageView playView;

  @NonNull
  public final ImageView qsImImageView;

  @NonNull
  public final FrameLayout sendEndLayout;

  /**
   * The upload frame and uploadProgressView below mirror the download pair and are looked up last.
   */
  @NonNull
  public final FrameLayout uploadLayout;

  @NonNull
  public final QMUIProgressBar uploadProgressView;

  private QsImItemMessageVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout downloadLayout, @NonNull QMUIProgressBar downloadProgressView,
      @NonNull QSSkinButtonView durationView, @NonNull ImageView playView,
      @NonNull ImageView qsImImageView, @NonNull FrameLayout sendEndLayout,
      @NonNull FrameLayout uploadLayout, @NonNull QMUIProgressBar uploadProgressView) {
    this.rootView = rootView;
    this.downloadLayout = downloadLayout;
    this.downloadProgressView = downloadProgressView;
    this.durationView = durationView;
    this.playView = playView;
    this.qsImImageView = qsImImageView;
    this.sendEndLayout = sendEndLayout;
    this.uploadLayout = uploadLayout;
    this.uploadProgressView = uploadProgressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImItemMessageVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImItemMessageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is the layout root, not the parent. A
    // true attachToParent then needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.qs_im_item_message_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImItemMessageVideoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id left in `id`.
    int id;
    missingId: {
      // Eight lookups run in this order, and any absence ends the block at once. For example, if
      // the first six are found but uploadLayout is not, id is left as R.id.uploadLayout, the
      // message names it, and uploadProgressView is never checked.
      id = R.id.downloadLayout;
      FrameLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.downloadProgressView;
      QMUIProgressBar downloadProgressView = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressView == null) {
        break missingId;
      }

      id = R.id.durationView;
      // The variable's type fixes the expected class, so a view with this id that is not a
      // QSSkinButtonView raises ClassCastException instead of the missing-id exception.
      QSSkinButtonView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.playView;
      ImageView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      // This id is also used by the file and image item layouts. Each binding resolves it only
      // beneath its own root, so the ids do not clash across holders.
      id = R.id.qs_im_image_view;
      ImageView qsImImageView = ViewBindings.findChildViewById(rootView, id);
      if (qsImImageView == null) {
        break missingId;
      }

      id = R.id.sendEndLayout;
      FrameLayout sendEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendEndLayout == null) {
        break missingId;
      }

      id = R.id.uploadLayout;
      FrameLayout uploadLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadLayout == null) {
        break missingId;
      }

      id = R.id.uploadProgressView;
      QMUIProgressBar uploadProgressView = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all eight lookups pass, so a wrong root
      // type fails here rather than before the id checks.
      return new QsImItemMessageVideoBinding((ConstraintLayout) rootView, downloadLayout,
          downloadProgressView, durationView, playView, qsImImageView, sendEndLayout, uploadLayout,
          uploadProgressView);
    }
    // getResourceName converts the int id left by the break into its resource name, so the
    // exception identifies which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
