/*
 * View binding for one conversation row in the qs_im_item_conversation layout. The root is a
 * QSSkinConstraintLayout and there are eight required children, among them two unread indicators,
 * a do-not-disturb icon and a long-click mark view. The inflate overloads inflate the layout and
 * pass it to bind, which checks the children in a fixed order. The first child that is absent ends
 * the lookups, and bind then throws a NullPointerException naming that id. A returned binding
 * therefore always has all eight fields set.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.im.R;
import com.open.qskit.im.ui.view.QSIMUnreadCountView;
import com.open.qskit.im.ui.view.QSIMUnreadView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class QsImItemConversationBinding implements ViewBinding {
  @NonNull
  private final QSSkinConstraintLayout rootView;

  @NonNull
  public final ImageView doNotDisturbView;

  @NonNull
  public final View longClickMarkView;

  @NonNull
  public final QMUIRadiusImageView qsImImageView;

  @NonNull
  public final TextView qsImTextView;

  @NonNull
  public final TextView qsImTimeView;

  @NonNull
  public final TextView qsImTitleView;

  @NonNull
  public final QSIMUnreadCountView qsImUnreadCountView;

  @NonNull
  public final QSIMUnreadView unreadView;

  /**
   * Private, so the only way in is through bind, which has already checked each argument for null.
   */
  private QsImItemConversationBinding(@NonNull QSSkinConstraintLayout rootView,
      @NonNull ImageView doNotDisturbView, @NonNull View longClickMarkView,
      @NonNull QMUIRadiusImageView qsImImageView, @NonNull TextView qsImTextView,
      @NonNull TextView qsImTimeView, @NonNull TextView qsImTitleView,
      @NonNull QSIMUnreadCountView qsImUnreadCountView, @NonNull QSIMUnreadView unreadView) {
    this.rootView = rootView;
    this.doNotDisturbView = doNotDisturbView;
    this.longClickMarkView = longClickMarkView;
    this.qsImImageView = qsImImageView;
    this.qsImTextView = qsImTextView;
    this.qsImTimeView = qsImTimeView;
    this.qsImTitleView = qsImTitleView;
    this.qsImUnreadCountView = qsImUnreadCountView;
    this.unreadView = unreadView;
  }

  @Override
  @NonNull
  public QSSkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached row with no parent; it produces no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For attachToParent true, parent must not be null, or the addView call on the next line
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.qs_im_item_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a layout that lacks one of the ids fails here, at
    // inflation time.
    return bind(root);
  }

  @NonNull
  public static QsImItemConversationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The search order matters only for the error message: if both doNotDisturbView and unreadView
    // were absent, the exception would name doNotDisturbView, because it is checked first.
    missingId: {
      id = R.id.doNotDisturbView;
      ImageView doNotDisturbView = ViewBindings.findChildViewById(rootView, id);
      if (doNotDisturbView == null) {
        break missingId;
      }

      id = R.id.longClickMarkView;
      View longClickMarkView = ViewBindings.findChildViewById(rootView, id);
      if (longClickMarkView == null) {
        break missingId;
      }

      // The image view is requested as a QMUIRadiusImageView; if a view with this id has another
      // type, the cast on assignment throws instead of breaking out.
      id = R.id.qs_im_image_view;
      QMUIRadiusImageView qsImImageView = ViewBindings.findChildViewById(rootView, id);
      if (qsImImageView == null) {
        break missingId;
      }

      id = R.id.qs_im_text_view;
      TextView qsImTextView = ViewBindings.findChildViewById(rootView, id);
      if (qsImTextView == null) {
        break missingId;
      }

      id = R.id.qs_im_time_view;
      TextView qsImTimeView = ViewBindings.findChildViewById(rootView, id);
      if (qsImTimeView == null) {
        break missingId;
      }

      id = R.id.qs_im_title_view;
      TextView qsImTitleView = ViewBindings.findChildViewById(rootView, id);
      if (qsImTitleView == null) {
        break missingId;
      }

      // The count view and unreadView further down are two separate ids with two different view
      // types, and both are required.
      id = R.id.qs_im_unread_count_view;
      QSIMUnreadCountView qsImUnreadCountView = ViewBindings.findChildViewById(rootView, id);
      if (qsImUnreadCountView == null) {
        break missingId;
      }

      id = R.id.unreadView;
      QSIMUnreadView unreadView = ViewBindings.findChildViewById(rootView, id);
      if (unreadView == null) {
        break missingId;
      }

      // The root is cast to QSSkinConstraintLayout, so inflating a layout whose root is a plain
      // ConstraintLayout would fail here with a ClassCastException.
      return new QsImItemConversationBinding((QSSkinConstraintLayout) rootView, doNotDisturbView,
          longClickMarkView, qsImImageView, qsImTextView, qsImTimeView, qsImTitleView,
          qsImUnreadCountView, unreadView);
    }
    // This is reached only after a break, so id always holds the id of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
