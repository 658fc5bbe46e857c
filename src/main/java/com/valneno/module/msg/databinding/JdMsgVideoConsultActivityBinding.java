/*
 * Holds typed references to the views of the jd_msg_video_consult_activity layout, so callers
 * reach them as fields instead of repeating lookups. Either inflate overload builds the view tree
 * and passes it to bind, or a caller hands an already inflated tree straight to bind. bind looks
 * up twenty views below the root by ID, in a fixed order, and passes them with the root to the
 * private constructor, so every field of a returned object is non-null. If any ID is absent, no
 * object is built and bind throws, naming the first missing ID.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.valneno.module.msg.videoConsult.view.JDVideoConsultToastView;
import com.valneno.module.msg.videoConsult.view.JDVideoConsultWaitView;
import com.valneno.module.msg.videoConsult.view.controler.JDVideoConsultControlLandscapeView;
import com.valneno.module.msg.videoConsult.view.controler.JDVideoConsultControlView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;

public final class JdMsgVideoConsultActivityBinding implements ViewBinding {
  /**
   * The top-level view of the tree, exposed only through getRoot; bind also stores this same
   * object in consultRoomContent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinLinearLayout btnEnterRoom;

  @NonNull
  public final QSSkinLinearLayout btnSwitchSdk;

  /**
   * Not looked up by ID: bind casts the root view itself into this field, so it is the very object
   * getRoot returns, and any change made through it affects the whole layout.
   */
  @NonNull
  public final ConstraintLayout consultRoomContent;

  @NonNull
  public final AppCompatImageView ivChangeOrientation;

  @NonNull
  public final ConstraintLayout layoutWaitControlBox;

  @NonNull
  public final QMUIConstraintLayout layoutWaitStart;

  @NonNull
  public final QSSkinLinearLayout layoutWaitTips1;

  @NonNull
  public final QSSkinLinearLayout layoutWaitTips2;

  @NonNull
  public final JDVideoConsultToastView netToastView;

  @NonNull
  public final JDVideoConsultToastView toastView;

  @NonNull
  public final AppCompatTextView tvConsultRoomId;

  @NonNull
  public final AppCompatTextView tvConsultRoomIdLandscape;

  @NonNull
  public final AppCompatTextView tvRemoteDeviceHint;

  @NonNull
  public final AppCompatTextView tvSdkTypeText;

  @NonNull
  public final JDVideoConsultControlView videoControl;

  @NonNull
  public final JDVideoConsultControlLandscapeView videoControlLandscape;

  @NonNull
  public final FrameLayout videoGroup;

  @NonNull
  public final AppCompatImageView waitBack;

  @NonNull
  public final AppCompatTextView waitStartNoteText;

  @NonNull
  public final AppCompatTextView waitStartTime;

  @NonNull
  public final JDVideoConsultWaitView waitView;

  /**
   * Only stores the references it is given and checks nothing; it relies on bind having rejected
   * every null view first, which is what keeps the NonNull promise of the public fields.
   */
  private JdMsgVideoConsultActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinLinearLayout btnEnterRoom, @NonNull QSSkinLinearLayout btnSwitchSdk,
      @NonNull ConstraintLayout consultRoomContent, @NonNull AppCompatImageView ivChangeOrientation,
      @NonNull ConstraintLayout layoutWaitControlBox, @NonNull QMUIConstraintLayout layoutWaitStart,
      @NonNull QSSkinLinearLayout layoutWaitTips1, @NonNull QSSkinLinearLayout layoutWaitTips2,
      @NonNull JDVideoConsultToastView netToastView, @NonNull JDVideoConsultToastView toastView,
      @NonNull AppCompatTextView tvConsultRoomId,
      @NonNull AppCompatTextView tvConsultRoomIdLandscape,
      @NonNull AppCompatTextView tvRemoteDeviceHint, @NonNull AppCompatTextView tvSdkTypeText,
      @NonNull JDVideoConsultControlView videoControl,
      @NonNull JDVideoConsultControlLandscapeView videoControlLandscape,
      @NonNull FrameLayout videoGroup, @NonNull AppCompatImageView waitBack,
      @NonNull AppCompatTextView waitStartNoteText, @NonNull AppCompatTextView waitStartTime,
      @NonNull JDVideoConsultWaitView waitView) {
    this.rootView = rootView;
    this.btnEnterRoom = btnEnterRoom;
    this.btnSwitchSdk = btnSwitchSdk;
    this.consultRoomContent = consultRoomContent;
    this.ivChangeOrientation = ivChangeOrientation;
    this.layoutWaitControlBox = layoutWaitControlBox;
    this.layoutWaitStart = layoutWaitStart;
    this.layoutWaitTips1 = layoutWaitTips1;
    this.layoutWaitTips2 = layoutWaitTips2;
    this.netToastView = netToastView;
    this.toastView = toastView;
    this.tvConsultRoomId = tvConsultRoomId;
    this.tvConsultRoomIdLandscape = tvConsultRoomIdLandscape;
    this.tvRemoteDeviceHint = tvRemoteDeviceHint;
    this.tvSdkTypeText = tvSdkTypeText;
    this.videoControl = videoControl;
    this.videoControlLandscape = videoControlLandscape;
    this.videoGroup = videoGroup;
    this.waitBack = waitBack;
    this.waitStartNoteText = waitStartNoteText;
    this.waitStartTime = waitStartTime;
    this.waitView = waitView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgVideoConsultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent and the caller must place getRoot() in a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgVideoConsultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, because attaching inflation would return the
    // parent instead of the layout's root. The parent, when given, only supplies layout params
    // here, and the root is added by hand below so bind always receives the ConstraintLayout.
    View root = inflater.inflate(R.layout.jd_msg_video_consult_activity, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgVideoConsultActivityBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break out of the block below it names exactly the
    // view that was not found.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path after it, and control
    // reaches the return inside only when all lookups succeed. The lookups run in this order, so
    // when several views are missing only the first one in the order is reported.
    missingId: {
      id = R.id.btnEnterRoom;
      // Returns null when no view below rootView carries the ID. The result is cast to the
      // declared type here, so a view with the right ID but an unrelated class throws
      // ClassCastException on this line instead of reaching the null check.
      QSSkinLinearLayout btnEnterRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterRoom == null) {
        break missingId;
      }

      id = R.id.btn_switch_sdk;
      QSSkinLinearLayout btnSwitchSdk = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchSdk == null) {
        break missingId;
      }

      // The child lookup never matches the root view itself, so the layout's top-level view is
      // bound by a direct cast; this throws ClassCastException if the root passed in is not a
      // ConstraintLayout.
      ConstraintLayout consultRoomContent = (ConstraintLayout) rootView;

      id = R.id.iv_change_orientation;
      AppCompatImageView ivChangeOrientation = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeOrientation == null) {
        break missingId;
      }

      id = R.id.layoutWaitControlBox;
      ConstraintLayout layoutWaitControlBox = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaitControlBox == null) {
        break missingId;
      }

      id = R.id.layoutWaitStart;
      QMUIConstraintLayout layoutWaitStart = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaitStart == null) {
        break missingId;
      }

      id = R.id.layoutWaitTips1;
      QSSkinLinearLayout layoutWaitTips1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaitTips1 == null) {
        break missingId;
      }

      id = R.id.layoutWaitTips2;
      QSSkinLinearLayout layoutWaitTips2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaitTips2 == null) {
        break missingId;
      }

      id = R.id.netToastView;
      JDVideoConsultToastView netToastView = ViewBindings.findChildViewById(rootView, id);
      if (netToastView == null) {
        break missingId;
      }

      id = R.id.toastView;
      JDVideoConsultToastView toastView = ViewBindings.findChildViewById(rootView, id);
      if (toastView == null) {
        break missingId;
      }

      id = R.id.tvConsultRoomId;
      AppCompatTextView tvConsultRoomId = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultRoomId == null) {
        break missingId;
      }

      id = R.id.tvConsultRoomIdLandscape;
      AppCompatTextView tvConsultRoomIdLandscape = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultRoomIdLandscape == null) {
        break missingId;
      }

      id = R.id.tvRemoteDeviceHint;
      AppCompatTextView tvRemoteDeviceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteDeviceHint == null) {
        break missingId;
      }

      id = R.id.tv_sdk_type_text;
      AppCompatTextView tvSdkTypeText = ViewBindings.findChildViewById(rootView, id);
      if (tvSdkTypeText == null) {
        break missingId;
      }

      id = R.id.videoControl;
      JDVideoConsultControlView videoControl = ViewBindings.findChildViewById(rootView, id);
      if (videoControl == null) {
        break missingId;
      }

      id = R.id.videoControlLandscape;
      JDVideoConsultControlLandscapeView videoControlLandscape = ViewBindings.findChildViewById(rootView, id);
      if (videoControlLandscape == null) {
        break missingId;
      }

      id = R.id.videoGroup;
      FrameLayout videoGroup = ViewBindings.findChildViewById(rootView, id);
      if (videoGroup == null) {
        break missingId;
      }

      id = R.id.waitBack;
      AppCompatImageView waitBack = ViewBindings.findChildViewById(rootView, id);
      if (waitBack == null) {
        break missingId;
      }

      id = R.id.waitStartNoteText;
      AppCompatTextView waitStartNoteText = ViewBindings.findChildViewById(rootView, id);
      if (waitStartNoteText == null) {
        break missingId;
      }

      id = R.id.waitStartTime;
      AppCompatTextView waitStartTime = ViewBindings.findChildViewById(rootView, id);
      if (waitStartTime == null) {
        break missingId;
      }

      id = R.id.waitView;
      JDVideoConsultWaitView waitView = ViewBindings.findChildViewById(rootView, id);
      if (waitView == null) {
        break missingId;
      }

      return new JdMsgVideoConsultActivityBinding((ConstraintLayout) rootView, btnEnterRoom,
          btnSwitchSdk, consultRoomContent, ivChangeOrientation, layoutWaitControlBox,
          layoutWaitStart, layoutWaitTips1, layoutWaitTips2, netToastView, toastView,
          tvConsultRoomId, tvConsultRoomIdLandscape, tvRemoteDeviceHint, tvSdkTypeText,
          videoControl, videoControlLandscape, videoGroup, waitBack, waitStartNoteText, waitStartTime,
          waitView);
    }
    // Example: if btnEnterRoom and btn_switch_sdk are found but iv_change_orientation is not, id
    // still holds R.id.iv_change_orientation, and the message ends with its full resource name, of
    // the form package:id/iv_change_orientation.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns null or a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
