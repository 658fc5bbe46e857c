/*
 * Holds typed references to the views of the jd_column_pub_video_activity layout, so callers reach
 * them through fields instead of repeated id lookups. A caller either inflates the layout with one
 * of the two inflate methods, both of which end in bind, or passes an already inflated root to
 * bind directly. bind looks up twenty-six child views by id in a fixed order and stops at the
 * first one not found, throwing with that id's resource name. Only when every view is present does
 * it call the private constructor, so a returned binding never holds a null view, and every field
 * is final and set once.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.smileback.common.view.StatusView;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinRadiusImageView;

public final class JdColumnPubVideoActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is the same view that was handed to bind, cast to
   * QSSkinConstraintLayout.
   */
  @NonNull
  private final QSSkinConstraintLayout rootView;

  /**
   * Callers read the public view fields below directly. Each one refers to a descendant of
   * rootView found by its id, never the root itself, and none is reassigned after construction.
   */
  @NonNull
  public final QSSkinButtonView btnSaveDraft;

  @NonNull
  public final QSSkinButtonView btnSelectVideo;

  @NonNull
  public final QSSkinButtonView btnSubmit;

  @NonNull
  public final QSSkinButtonView btnUploadCover;

  @NonNull
  public final QSSkinButtonView btnUseVideoFrame;

  @NonNull
  public final LinearLayout coverTotalContent;

  @NonNull
  public final FrameLayout customNavbar;

  @NonNull
  public final AppCompatEditText etDescription;

  @NonNull
  public final AppCompatEditText etVideoTitle;

  @NonNull
  public final QSSkinRadiusImageView ivCoverPreview;

  @NonNull
  public final AppCompatImageView ivCoverPreviewClose;

  @NonNull
  public final AppCompatImageView ivVideoClose;

  @NonNull
  public final AppCompatImageView ivVideoPlay;

  @NonNull
  public final AppCompatImageView ivVideoThumbnail;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final QSSkinFrameLayout layoutContentInput;

  @NonNull
  public final LinearLayout layoutCoverButtons;

  @NonNull
  public final FrameLayout layoutCoverPreview;

  @NonNull
  public final QSSkinFrameLayout layoutVideoPreview;

  @NonNull
  public final AppCompatImageView navBack;

  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final LinearLayout scrollContent;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvDescriptionCount;

  @NonNull
  public final TextView tvTitleCount;

  @NonNull
  public final StatusView vStatus;

  /**
   * Private so that bind is the only way to build an instance. bind calls it only after every
   * lookup has returned non-null, which is what makes the NonNull annotations hold.
   */
  private JdColumnPubVideoActivityBinding(@NonNull QSSkinConstraintLayout rootView,
      @NonNull QSSkinButtonView btnSaveDraft, @NonNull QSSkinButtonView btnSelectVideo,
      @NonNull QSSkinButtonView btnSubmit, @NonNull QSSkinButtonView btnUploadCover,
      @NonNull QSSkinButtonView btnUseVideoFrame, @NonNull LinearLayout coverTotalContent,
      @NonNull FrameLayout customNavbar, @NonNull AppCompatEditText etDescription,
      @NonNull AppCompatEditText etVideoTitle, @NonNull QSSkinRadiusImageView ivCoverPreview,
      @NonNull AppCompatImageView ivCoverPreviewClose, @NonNull AppCompatImageView ivVideoClose,
      @NonNull AppCompatImageView ivVideoPlay, @NonNull AppCompatImageView ivVideoThumbnail,
      @NonNull LinearLayout layoutBottom, @NonNull QSSkinFrameLayout layoutContentInput,
      @NonNull LinearLayout layoutCoverButtons, @NonNull FrameLayout layoutCoverPreview,
      @NonNull QSSkinFrameLayout layoutVideoPreview, @NonNull AppCompatImageView navBack,
      @NonNull RecyclerView rvTags, @NonNull LinearLayout scrollContent,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvDescriptionCount,
      @NonNull TextView tvTitleCount, @NonNull StatusView vStatus) {
    this.rootView = rootView;
    this.btnSaveDraft = btnSaveDraft;
    this.btnSelectVideo = btnSelectVideo;
    this.btnSubmit = btnSubmit;
    this.btnUploadCover = btnUploadCover;
    this.btnUseVideoFrame = btnUseVideoFrame;
    this.coverTotalContent = coverTotalContent;
    this.customNavbar = customNavbar;
    this.etDescription = etDescription;
    this.etVideoTitle = etVideoTitle;
    this.ivCoverPreview = ivCoverPreview;
    this.ivCoverPreviewClose = ivCoverPreviewClose;
    this.ivVideoClose = ivVideoClose;
    this.ivVideoPlay = ivVideoPlay;
    this.ivVideoThumbnail = ivVideoThumbnail;
    this.layoutBottom = layoutBottom;
    this.layoutContentInput = layoutContentInput;
    this.layoutCoverButtons = layoutCoverButtons;
    this.layoutCoverPreview = layoutCoverPreview;
    this.layoutVideoPreview = layoutVideoPreview;
    this.navBack = navBack;
    this.rvTags = rvTags;
    this.scrollContent = scrollContent;
    this.scrollView = scrollView;
    this.tvDescriptionCount = tvDescriptionCount;
    this.tvTitleCount = tvTitleCount;
    this.vStatus = vStatus;
  }

  /**
   * Declares the narrower root type, so callers get the layout class without a cast, for example
   * when passing it to setContentView.
   */
  @Override
  @NonNull
  public QSSkinConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater creates no LayoutParams for the root from its layout attributes.
   * The caller must add getRoot() to a container that supplies them.
   */
  @NonNull
  public static JdColumnPubVideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater only so it can build LayoutParams that match the parent's type.
   * Attaching is always left to the addView call below, which throws NullPointerException when
   * attachToParent is true and parent is null.
   */
  @NonNull
  public static JdColumnPubVideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_column_pub_video_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if an id is missing the exception is thrown while the root
    // stays attached to parent.
    return bind(root);
  }

  /**
   * Works on any root whose hierarchy has the expected ids, not only one from inflate. The cast in
   * the final constructor call needs the root itself to be a QSSkinConstraintLayout; otherwise a
   * ClassCastException is thrown after all lookups have succeeded.
   */
  @NonNull
  public static JdColumnPubVideoActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup, so after a break out of this labeled block it still holds
    // the id that was not found. Lookups run in the order shown, so when several views are missing
    // only the first is reported. For example, with both nav_back and rv_tags absent, the message
    // names nav_back.
    missingId: {
      id = R.id.btn_save_draft;
      // ViewBindings.findChildViewById searches the root's children and their descendants, and
      // never matches the root view itself. Its generic return is checked at this assignment, so a
      // different view class under this id throws ClassCastException here.
      QSSkinButtonView btnSaveDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveDraft == null) {
        break missingId;
      }

      id = R.id.btn_select_video;
      QSSkinButtonView btnSelectVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectVideo == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      QSSkinButtonView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btn_upload_cover;
      QSSkinButtonView btnUploadCover = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadCover == null) {
        break missingId;
      }

      id = R.id.btn_use_video_frame;
      QSSkinButtonView btnUseVideoFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnUseVideoFrame == null) {
        break missingId;
      }

      id = R.id.cover_total_content;
      LinearLayout coverTotalContent = ViewBindings.findChildViewById(rootView, id);
      if (coverTotalContent == null) {
        break missingId;
      }

      id = R.id.custom_navbar;
      FrameLayout customNavbar = ViewBindings.findChildViewById(rootView, id);
      if (customNavbar == null) {
        break missingId;
      }

      id = R.id.et_description;
      AppCompatEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.et_video_title;
      AppCompatEditText etVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (etVideoTitle == null) {
        break missingId;
      }

      id = R.id.iv_cover_preview;
      QSSkinRadiusImageView ivCoverPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverPreview == null) {
        break missingId;
      }

      id = R.id.iv_cover_preview_close;
      AppCompatImageView ivCoverPreviewClose = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverPreviewClose == null) {
        break missingId;
      }

      id = R.id.iv_video_close;
      AppCompatImageView ivVideoClose = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoClose == null) {
        break missingId;
      }

      id = R.id.iv_video_play;
      AppCompatImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.iv_video_thumbnail;
      AppCompatImageView ivVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoThumbnail == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_content_input;
      QSSkinFrameLayout layoutContentInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentInput == null) {
        break missingId;
      }

      id = R.id.layout_cover_buttons;
      LinearLayout layoutCoverButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoverButtons == null) {
        break missingId;
      }

      id = R.id.layout_cover_preview;
      FrameLayout layoutCoverPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoverPreview == null) {
        break missingId;
      }

      id = R.id.layout_video_preview;
      QSSkinFrameLayout layoutVideoPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoPreview == null) {
        break missingId;
      }

      id = R.id.nav_back;
      AppCompatImageView navBack = ViewBindings.findChildViewById(rootView, id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.rv_tags;
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      LinearLayout scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_description_count;
      TextView tvDescriptionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionCount == null) {
        break missingId;
      }

      id = R.id.tv_title_count;
      TextView tvTitleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCount == null) {
        break missingId;
      }

      id = R.id.v_status;
      StatusView vStatus = ViewBindings.findChildViewById(rootView, id);
      if (vStatus == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null. The argument order must match
      // the constructor's parameter order: several parameters share a type, such as the five
      // QSSkinButtonView buttons, so a swap would compile but bind the wrong views.
      return new JdColumnPubVideoActivityBinding((QSSkinConstraintLayout) rootView, btnSaveDraft,
          btnSelectVideo, btnSubmit, btnUploadCover, btnUseVideoFrame, coverTotalContent,
          customNavbar, etDescription, etVideoTitle, ivCoverPreview, ivCoverPreviewClose,
          ivVideoClose, ivVideoPlay, ivVideoThumbnail, layoutBottom, layoutContentInput,
          layoutCoverButtons, layoutCoverPreview, layoutVideoPreview, navBack, rvTags, scrollContent,
          scrollView, tvDescriptionCount, tvTitleCount, vStatus);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the message. It throws Resources.NotFoundException if the root's resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
