/*
 * Holds direct references to the fourteen child views of the landscape video consult control
 * panel, so callers reach them without repeated lookups. inflate adds the layout's views straight
 * into the given parent and then binds that parent, so the parent itself becomes the root that
 * getRoot returns. bind is the only path that builds an instance. It checks the required views one
 * by one and throws on the first one that is absent, so any instance it returns has every field
 * set.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.valneno.module.msg.videoConsult.view.controler.JDVideoConsultControlBtn;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class JdMsgViewVideoConsultControlLandscapeBinding implements ViewBinding {
  /**
   * Is either the parent passed to inflate or the view passed to bind, so it is typed as a plain
   * View rather than a specific layout class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivBeautyStatus;

  @NonNull
  public final JDVideoConsultControlBtn landAudio;

  @NonNull
  public final ConstraintLayout landBottom;

  @NonNull
  public final JDVideoConsultControlBtn landFinish;

  @NonNull
  public final JDVideoConsultControlBtn landLeave;

  @NonNull
  public final JDVideoConsultControlBtn landMore;

  @NonNull
  public final QSSkinLinearLayout landMoreBox;

  @NonNull
  public final LinearLayout landSmallBeauty;

  @NonNull
  public final View landSmallBeautyDivider;

  @NonNull
  public final LinearLayout landSmallLeave;

  @NonNull
  public final View landSmallLeaveDivider;

  @NonNull
  public final LinearLayout landSmallMsg;

  @NonNull
  public final JDVideoConsultControlBtn landVideo;

  @NonNull
  public final AppCompatTextView tvBeautyStatus;

  private JdMsgViewVideoConsultControlLandscapeBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivBeautyStatus, @NonNull JDVideoConsultControlBtn landAudio,
      @NonNull ConstraintLayout landBottom, @NonNull JDVideoConsultControlBtn landFinish,
      @NonNull JDVideoConsultControlBtn landLeave, @NonNull JDVideoConsultControlBtn landMore,
      @NonNull QSSkinLinearLayout landMoreBox, @NonNull LinearLayout landSmallBeauty,
      @NonNull View landSmallBeautyDivider, @NonNull LinearLayout landSmallLeave,
      @NonNull View landSmallLeaveDivider, @NonNull LinearLayout landSmallMsg,
      @NonNull JDVideoConsultControlBtn landVideo, @NonNull AppCompatTextView tvBeautyStatus) {
    this.rootView = rootView;
    this.ivBeautyStatus = ivBeautyStatus;
    this.landAudio = landAudio;
    this.landBottom = landBottom;
    this.landFinish = landFinish;
    this.landLeave = landLeave;
    this.landMore = landMore;
    this.landMoreBox = landMoreBox;
    this.landSmallBeauty = landSmallBeauty;
    this.landSmallBeautyDivider = landSmallBeautyDivider;
    this.landSmallLeave = landSmallLeave;
    this.landSmallLeaveDivider = landSmallLeaveDivider;
    this.landSmallMsg = landSmallMsg;
    this.landVideo = landVideo;
    this.tvBeautyStatus = tvBeautyStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgViewVideoConsultControlLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here with the message
    // "parent" before any inflation starts. A parent is required because the layout's views are
    // added into it rather than returned as a separate root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated content to parent. The
    // returned view is not kept, because the binding is built over parent itself.
    inflater.inflate(R.layout.jd_msg_view_video_consult_control_landscape, parent);
    return bind(parent);
  }

  @NonNull
  public static JdMsgViewVideoConsultControlLandscapeBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, the failure path below still
    // knows which id was being looked up.
    int id;
    // Labelled block: a failed lookup breaks out of it, skips the return and falls through to the
    // throw, while full success returns from inside the block.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first is
      // reported. For example, if both land_audio and land_video are missing, the message names
      // land_audio.
      id = R.id.iv_beauty_status;
      AppCompatImageView ivBeautyStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivBeautyStatus == null) {
        break missingId;
      }

      id = R.id.land_audio;
      JDVideoConsultControlBtn landAudio = ViewBindings.findChildViewById(rootView, id);
      if (landAudio == null) {
        break missingId;
      }

      id = R.id.land_bottom;
      ConstraintLayout landBottom = ViewBindings.findChildViewById(rootView, id);
      if (landBottom == null) {
        break missingId;
      }

      id = R.id.land_finish;
      JDVideoConsultControlBtn landFinish = ViewBindings.findChildViewById(rootView, id);
      if (landFinish == null) {
        break missingId;
      }

      id = R.id.land_leave;
      JDVideoConsultControlBtn landLeave = ViewBindings.findChildViewById(rootView, id);
      if (landLeave == null) {
        break missingId;
      }

      id = R.id.land_more;
      JDVideoConsultControlBtn landMore = ViewBindings.findChildViewById(rootView, id);
      if (landMore == null) {
        break missingId;
      }

      id = R.id.land_more_box;
      QSSkinLinearLayout landMoreBox = ViewBindings.findChildViewById(rootView, id);
      if (landMoreBox == null) {
        break missingId;
      }

      id = R.id.land_small_beauty;
      LinearLayout landSmallBeauty = ViewBindings.findChildViewById(rootView, id);
      if (landSmallBeauty == null) {
        break missingId;
      }

      id = R.id.land_small_beauty_divider;
      View landSmallBeautyDivider = ViewBindings.findChildViewById(rootView, id);
      if (landSmallBeautyDivider == null) {
        break missingId;
      }

      id = R.id.land_small_leave;
      LinearLayout landSmallLeave = ViewBindings.findChildViewById(rootView, id);
      if (landSmallLeave == null) {
        break missingId;
      }

      id = R.id.land_small_leave_divider;
      View landSmallLeaveDivider = ViewBindings.findChildViewById(rootView, id);
      if (landSmallLeaveDivider == null) {
        break missingId;
      }

      id = R.id.land_small_msg;
      LinearLayout landSmallMsg = ViewBindings.findChildViewById(rootView, id);
      if (landSmallMsg == null) {
        break missingId;
      }

      id = R.id.land_video;
      JDVideoConsultControlBtn landVideo = ViewBindings.findChildViewById(rootView, id);
      if (landVideo == null) {
        break missingId;
      }

      id = R.id.tv_beauty_status;
      AppCompatTextView tvBeautyStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBeautyStatus == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found their view.
      return new JdMsgViewVideoConsultControlLandscapeBinding(rootView, ivBeautyStatus, landAudio,
          landBottom, landFinish, landLeave, landMore, landMoreBox, landSmallBeauty,
          landSmallBeautyDivider, landSmallLeave, landSmallLeaveDivider, landSmallMsg, landVideo,
          tvBeautyStatus);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a binding with only some of
    // its fields set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
