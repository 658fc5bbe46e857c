/*
 * Binds the five views of the jd_column_video_cover_crop_activity layout, found among the
 * descendants of a ConstraintLayout root. Callers inflate through either inflate method or call
 * bind on an existing root. bind checks backButton, cropOverlayView, nextButton, titleBar and
 * titleText in that order and throws NullPointerException naming the first missing id, so a
 * returned binding has no null fields.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.consultant.column.publish.video.view.CropOverlayView;
import com.open.qskit.skin.view.QSSkinButtonView;

public final class JdColumnVideoCoverCropActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final CropOverlayView cropOverlayView;

  @NonNull
  public final QSSkinButtonView nextButton;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView titleText;

  /**
   * rootView and titleBar share the type ConstraintLayout, so swapping them here or in bind's call
   * would still compile. The parameter order must match the arguments bind passes.
   */
  private JdColumnVideoCoverCropActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull CropOverlayView cropOverlayView,
      @NonNull QSSkinButtonView nextButton, @NonNull ConstraintLayout titleBar,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cropOverlayView = cropOverlayView;
    this.nextButton = nextButton;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates no parent and does no attaching, so the caller is responsible for adding getRoot()
   * somewhere.
   */
  @NonNull
  public static JdColumnVideoCoverCropActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdColumnVideoCoverCropActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's LayoutParams. A null parent combined with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.jd_column_video_cover_crop_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdColumnVideoCoverCropActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Because the result is assigned to CropOverlayView, a layout that puts another view class
      // under this id throws ClassCastException here rather than at the null check.
      id = R.id.cropOverlayView;
      CropOverlayView cropOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (cropOverlayView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      QSSkinButtonView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.titleBar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast also needs the root itself to be a
      // ConstraintLayout.
      return new JdColumnVideoCoverCropActivityBinding((ConstraintLayout) rootView, backButton,
          cropOverlayView, nextButton, titleBar, titleText);
    }
    // The message carries the resource name of whichever id was being looked up when the block was
    // left, such as titleText when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
