/*
 * Holds typed references to the views of the video cover edit screen layout, so callers need no
 * lookups of their own. Either inflate overload inflates
 * R.layout.jd_column_video_cover_edit_activity and hands the new root to bind. bind finds fifteen
 * child views by ID and passes them, with the root, to the private constructor. Callers that
 * already have the inflated tree can call bind directly. Every field is final and set once, so
 * each binding stays tied to the one view tree it was built from, and getRoot returns that tree's
 * root for adding to a window or parent.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.consultant.column.publish.video.view.JDColumnStyleFlowView;
import com.valneno.smileback.common.view.StatusView;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class JdColumnVideoCoverEditActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reached through getRoot with its concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field below is filled in bind from the resource ID that matches it, with
   * snake_case IDs such as layout_style_content mapping to camelCase fields, so none is null once
   * a binding exists.
   */
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView confirmButton;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final QSSkinLinearLayout editPanel;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final FrameLayout labelContainer;

  @NonNull
  public final LinearLayout layoutStyleContent;

  @NonNull
  public final QSSkinButtonView nextButton;

  @NonNull
  public final QSSkinButtonView showStyleButton;

  @NonNull
  public final JDColumnStyleFlowView styleFlowView;

  @NonNull
  public final StatusView templatesStatus;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextView titleText;

  /**
   * Private so that instances only come from bind, which has already checked every argument for
   * null.
   */
  private JdColumnVideoCoverEditActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatImageView confirmButton, @NonNull AppCompatImageView coverImage,
      @NonNull QSSkinLinearLayout editPanel, @NonNull ConstraintLayout imageContainer,
      @NonNull FrameLayout labelContainer, @NonNull LinearLayout layoutStyleContent,
      @NonNull QSSkinButtonView nextButton, @NonNull QSSkinButtonView showStyleButton,
      @NonNull JDColumnStyleFlowView styleFlowView, @NonNull StatusView templatesStatus,
      @NonNull ConstraintLayout titleBar, @NonNull AppCompatEditText titleEditText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.coverImage = coverImage;
    this.editPanel = editPanel;
    this.imageContainer = imageContainer;
    this.labelContainer = labelContainer;
    this.layoutStyleContent = layoutStyleContent;
    this.nextButton = nextButton;
    this.showStyleButton = showStyleButton;
    this.styleFlowView = styleFlowView;
    this.templatesStatus = templatesStatus;
    this.titleBar = titleBar;
    this.titleEditText = titleEditText;
    this.titleText = titleText;
  }

  /**
   * The covariant return type lets callers use ConstraintLayout methods on the root without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root's own layout_ attributes have nothing to be
   * resolved against, and the tree is left detached for the caller to add.
   */
  @NonNull
  public static JdColumnVideoCoverEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdColumnVideoCoverEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true inflate would return parent instead of
    // the new root, and bind would then search the wrong view; parent, when given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.jd_column_video_cover_edit_activity, parent, false);
    // attachToParent true with a null parent fails with a NullPointerException at addView, so that
    // combination needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdColumnVideoCoverEditActivityBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so when a lookup fails it still holds the ID that was not
    // found, for the error message below.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path, and reaching the
    // return at its end means all fifteen views were found. Lookups run in field order, so only
    // the first missing ID is reported.
    missingId: {
      id = R.id.backButton;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when nothing carries the ID or rootView is not a ViewGroup.
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      AppCompatImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.coverImage;
      AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.editPanel;
      QSSkinLinearLayout editPanel = ViewBindings.findChildViewById(rootView, id);
      if (editPanel == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      ConstraintLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.labelContainer;
      FrameLayout labelContainer = ViewBindings.findChildViewById(rootView, id);
      if (labelContainer == null) {
        break missingId;
      }

      id = R.id.layout_style_content;
      LinearLayout layoutStyleContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutStyleContent == null) {
        break missingId;
      }

      id = R.id.nextButton;
      QSSkinButtonView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.showStyleButton;
      QSSkinButtonView showStyleButton = ViewBindings.findChildViewById(rootView, id);
      if (showStyleButton == null) {
        break missingId;
      }

      id = R.id.styleFlowView;
      JDColumnStyleFlowView styleFlowView = ViewBindings.findChildViewById(rootView, id);
      if (styleFlowView == null) {
        break missingId;
      }

      id = R.id.templates_status;
      StatusView templatesStatus = ViewBindings.findChildViewById(rootView, id);
      if (templatesStatus == null) {
        break missingId;
      }

      id = R.id.titleBar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleEditText;
      AppCompatEditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if a view of another type was passed to bind, and it
      // happens only after every lookup has passed.
      return new JdColumnVideoCoverEditActivityBinding((ConstraintLayout) rootView, backButton,
          closeButton, confirmButton, coverImage, editPanel, imageContainer, labelContainer,
          layoutStyleContent, nextButton, showStyleButton, styleFlowView, templatesStatus, titleBar,
          titleEditText, titleText);
    }
    // Example: if coverImage is missing, the back, close and confirm lookups succeed, id still
    // equals R.id.coverImage, and the message ends with that resource's full name in the form
    // package:id/coverImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
