/*
 * View binding for one message row in the qs_im_item_message_content layout. The ConstraintLayout
 * root holds eleven required children: a name tag, an audio unread dot, a skinned content frame,
 * left and right photo views, send-failure and sending indicators with their status layout, unread
 * and username texts, and a quote layout. The inflate overloads inflate the layout and pass it to
 * bind. bind looks the children up in a fixed order and stops at the first one that is absent,
 * throwing a NullPointerException with that id's resource name. A returned binding therefore has
 * every field non-null.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.im.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class QsImItemMessageContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A QSSkinButtonView, not a TextView; the lookup below casts to this type.
   */
  @NonNull
  public final QSSkinButtonView nameTagView;

  @NonNull
  public final QMUIRadiusImageView qsImAudioUnreadView;

  /**
   * A skinned frame, held under a typed reference so callers can place the message body inside it.
   */
  @NonNull
  public final QSSkinFrameLayout qsImContentView;

  /**
   * The layout has both a left and a right photo view, and both are required even though a given
   * row may show only one.
   */
  @NonNull
  public final QMUIRadiusImageView qsImLeftPhotoView;

  @NonNull
  public final QMUIRadiusImageView qsImRightPhotoView;

  /**
   * The failure icon and the sending indicator below are separate required views; their parent,
   * qs_im_status_layout, is looked up after them.
   */
  @NonNull
  public final ImageView qsImSendFailView;

  @NonNull
  public final QMUILoadingView qsImSendSendingView;

  @NonNull
  public final LinearLayout qsImStatusLayout;

  @NonNull
  public final TextView qsImUnreadView;

  @NonNull
  public final TextView qsImUsernameView;

  @NonNull
  public final LinearLayout quoteLayout;

  /**
   * Private, with eleven arguments that bind has already checked for null, so instances exist only
   * through bind.
   */
  private QsImItemMessageContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinButtonView nameTagView, @NonNull QMUIRadiusImageView qsImAudioUnreadView,
      @NonNull QSSkinFrameLayout qsImContentView, @NonNull QMUIRadiusImageView qsImLeftPhotoView,
      @NonNull QMUIRadiusImageView qsImRightPhotoView, @NonNull ImageView qsImSendFailView,
      @NonNull QMUILoadingView qsImSendSendingView, @NonNull LinearLayout qsImStatusLayout,
      @NonNull TextView qsImUnreadView, @NonNull TextView qsImUsernameView,
      @NonNull LinearLayout quoteLayout) {
    this.rootView = rootView;
    this.nameTagView = nameTagView;
    this.qsImAudioUnreadView = qsImAudioUnreadView;
    this.qsImContentView = qsImContentView;
    this.qsImLeftPhotoView = qsImLeftPhotoView;
    this.qsImRightPhotoView = qsImRightPhotoView;
    this.qsImSendFailView = qsImSendFailView;
    this.qsImSendSendingView = qsImSendSendingView;
    this.qsImStatusLayout = qsImStatusLayout;
    this.qsImUnreadView = qsImUnreadView;
    this.qsImUsernameView = qsImUsernameView;
    this.quoteLayout = quoteLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImItemMessageContentBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload; the result is detached and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImItemMessageContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching happens on the next line and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.qs_im_item_message_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so a layout missing any of the eleven ids fails as soon as it is
    // inflated.
    return bind(root);
  }

  @NonNull
  public static QsImItemMessageContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in the order the fields are declared; for example, a layout that lacks both
    // quoteLayout and qs_im_status_layout fails naming qs_im_status_layout, because that id is
    // checked first.
    missingId: {
      id = R.id.nameTagView;
      // The result is cast to QSSkinButtonView on assignment, so a view with this id but of
      // another type throws a ClassCastException rather than being reported as missing.
      QSSkinButtonView nameTagView = ViewBindings.findChildViewById(rootView, id);
      if (nameTagView == null) {
        break missingId;
      }

      id = R.id.qs_im_audio_unread_view;
      QMUIRadiusImageView qsImAudioUnreadView = ViewBindings.findChildViewById(rootView, id);
      if (qsImAudioUnreadView == null) {
        break missingId;
      }

      id = R.id.qs_im_content_view;
      QSSkinFrameLayout qsImContentView = ViewBindings.findChildViewById(rootView, id);
      if (qsImContentView == null) {
        break missingId;
      }

      // The left and right photo views are checked one after the other; a layout that has only one
      // of them fails at the missing one.
      id = R.id.qs_im_left_photo_view;
      QMUIRadiusImageView qsImLeftPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (qsImLeftPhotoView == null) {
        break missingId;
      }

      id = R.id.qs_im_right_photo_view;
      QMUIRadiusImageView qsImRightPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (qsImRightPhotoView == null) {
        break missingId;
      }

      id = R.id.qs_im_send_fail_view;
      ImageView qsImSendFailView = ViewBindings.findChildViewById(rootView, id);
      if (qsImSendFailView == null) {
        break missingId;
      }

      id = R.id.qs_im_send_sending_view;
      QMUILoadingView qsImSendSendingView = ViewBindings.findChildViewById(rootView, id);
      if (qsImSendSendingView == null) {
        break missingId;
      }

      // The status layout is looked up after the two views above, even if it contains them,
      // because findChildViewById searches the whole subtree.
      id = R.id.qs_im_status_layout;
      LinearLayout qsImStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (qsImStatusLayout == null) {
        break missingId;
      }

      id = R.id.qs_im_unread_view;
      TextView qsImUnreadView = ViewBindings.findChildViewById(rootView, id);
      if (qsImUnreadView == null) {
        break missingId;
      }

      id = R.id.qs_im_username_view;
      TextView qsImUsernameView = ViewBindings.findChildViewById(rootView, id);
      if (qsImUsernameView == null) {
        break missingId;
      }

      // quoteLayout is the last required view; passing this check means all eleven were found.
      id = R.id.quoteLayout;
      LinearLayout quoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (quoteLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws a ClassCastException after
      // all the lookups have succeeded.
      return new QsImItemMessageContentBinding((ConstraintLayout) rootView, nameTagView,
          qsImAudioUnreadView, qsImContentView, qsImLeftPhotoView, qsImRightPhotoView,
          qsImSendFailView, qsImSendSendingView, qsImStatusLayout, qsImUnreadView,
          qsImUsernameView, quoteLayout);
    }
    // Only a break leads here, so id is the first of the eleven ids in check order that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
