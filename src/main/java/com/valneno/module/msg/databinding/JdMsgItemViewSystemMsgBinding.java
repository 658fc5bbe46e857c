/*
 * Binds the views of the jd_msg_item_view_system_msg layout to typed final fields so callers can
 * reach them without repeated lookups. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated root to bind. Both paths end in bind, which checks
 * every required child and builds the instance through the private constructor. An instance holds
 * only these view references and keeps no other state.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public final class JdMsgItemViewSystemMsgBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the root to this type, so the layout's top-level
   * element must be this class or a subclass of it.
   */
  @NonNull
  private final QMUIConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView divider;

  @NonNull
  public final QMUIRadiusImageView2 ivSystemMsgIcon;

  @NonNull
  public final ImageView jdMsgLargeImageView;

  @NonNull
  public final View jdMsgPlaceholderView;

  @NonNull
  public final ConstraintLayout jdMsgSeeDetailView;

  @NonNull
  public final ConstraintLayout layoutTopPart;

  @NonNull
  public final AppCompatTextView tvSeeDetail;

  @NonNull
  public final AppCompatTextView tvSystemMsgContent;

  @NonNull
  public final AppCompatTextView tvSystemMsgTime;

  @NonNull
  public final AppCompatTextView tvSystemMsgTitle;

  /**
   * Private, so instances come only from bind, which has already confirmed that each argument is
   * non-null.
   */
  private JdMsgItemViewSystemMsgBinding(@NonNull QMUIConstraintLayout rootView,
      @NonNull AppCompatImageView divider, @NonNull QMUIRadiusImageView2 ivSystemMsgIcon,
      @NonNull ImageView jdMsgLargeImageView, @NonNull View jdMsgPlaceholderView,
      @NonNull ConstraintLayout jdMsgSeeDetailView, @NonNull ConstraintLayout layoutTopPart,
      @NonNull AppCompatTextView tvSeeDetail, @NonNull AppCompatTextView tvSystemMsgContent,
      @NonNull AppCompatTextView tvSystemMsgTime, @NonNull AppCompatTextView tvSystemMsgTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivSystemMsgIcon = ivSystemMsgIcon;
    this.jdMsgLargeImageView = jdMsgLargeImageView;
    this.jdMsgPlaceholderView = jdMsgPlaceholderView;
    this.jdMsgSeeDetailView = jdMsgSeeDetailView;
    this.layoutTopPart = layoutTopPart;
    this.tvSeeDetail = tvSeeDetail;
    this.tvSystemMsgContent = tvSystemMsgContent;
    this.tvSystemMsgTime = tvSystemMsgTime;
    this.tvSystemMsgTitle = tvSystemMsgTitle;
  }

  @Override
  @NonNull
  public QMUIConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgItemViewSystemMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgItemViewSystemMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false keeps
    // the root detached; attaching happens below only when asked for.
    View root = inflater.inflate(R.layout.jd_msg_item_view_system_msg, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgItemViewSystemMsgBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so after a break it names the first view that was
    // not found.
    int id;
    // Each lookup breaks out of this labeled block on null. Normal flow returns from inside the
    // block, so the code after it runs only for a missing view.
    missingId: {
      id = R.id.divider;
      AppCompatImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivSystemMsgIcon;
      QMUIRadiusImageView2 ivSystemMsgIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSystemMsgIcon == null) {
        break missingId;
      }

      id = R.id.jd_msg_large_image_view;
      ImageView jdMsgLargeImageView = ViewBindings.findChildViewById(rootView, id);
      if (jdMsgLargeImageView == null) {
        break missingId;
      }

      id = R.id.jd_msg_placeholder_view;
      View jdMsgPlaceholderView = ViewBindings.findChildViewById(rootView, id);
      if (jdMsgPlaceholderView == null) {
        break missingId;
      }

      id = R.id.jd_msg_see_detail_view;
      ConstraintLayout jdMsgSeeDetailView = ViewBindings.findChildViewById(rootView, id);
      if (jdMsgSeeDetailView == null) {
        break missingId;
      }

      id = R.id.layoutTopPart;
      ConstraintLayout layoutTopPart = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopPart == null) {
        break missingId;
      }

      id = R.id.tvSeeDetail;
      AppCompatTextView tvSeeDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeDetail == null) {
        break missingId;
      }

      id = R.id.tvSystemMsgContent;
      AppCompatTextView tvSystemMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemMsgContent == null) {
        break missingId;
      }

      id = R.id.tvSystemMsgTime;
      AppCompatTextView tvSystemMsgTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemMsgTime == null) {
        break missingId;
      }

      id = R.id.tvSystemMsgTitle;
      AppCompatTextView tvSystemMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemMsgTitle == null) {
        break missingId;
      }

      // All ten children were found. The cast throws ClassCastException if rootView is not this
      // layout type.
      return new JdMsgItemViewSystemMsgBinding((QMUIConstraintLayout) rootView, divider,
          ivSystemMsgIcon, jdMsgLargeImageView, jdMsgPlaceholderView, jdMsgSeeDetailView,
          layoutTopPart, tvSeeDetail, tvSystemMsgContent, tvSystemMsgTime, tvSystemMsgTitle);
    }
    // Example: if divider is found but ivSystemMsgIcon is not, id still holds R.id.ivSystemMsgIcon
    // here, so the message names that resource. Lookups after the first miss are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
