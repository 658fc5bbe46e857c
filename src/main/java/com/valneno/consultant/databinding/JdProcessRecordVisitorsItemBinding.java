/*
 * Binds the jd_process_record_visitors_item layout: a skinned linear layout root holding a skinned
 * radius image view, a skinned constraint layout, a skinned button view and three skinned text
 * views. An item can be inflated through either inflate overload or bound from an existing view,
 * and both paths end in bind, which resolves all six children or throws. tv_user_id and
 * tv_user_name are the same id constants the order activity binding looks up. tvEapChannelName is
 * the only id here written in camel case, and its field keeps that exact name.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinRadiusImageView;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdProcessRecordVisitorsItemBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinRadiusImageView ivAvatar;

  @NonNull
  public final QSSkinConstraintLayout layoutNameInfo;

  /**
   * The view found for tvEapChannelName is cast to this type, so a different view class under that
   * id in the layout makes bind fail.
   */
  @NonNull
  public final QSSkinButtonView tvEapChannelName;

  @NonNull
  public final QSSkinTextView tvTimes;

  @NonNull
  public final QSSkinTextView tvUserId;

  @NonNull
  public final QSSkinTextView tvUserName;

  private JdProcessRecordVisitorsItemBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinRadiusImageView ivAvatar, @NonNull QSSkinConstraintLayout layoutNameInfo,
      @NonNull QSSkinButtonView tvEapChannelName, @NonNull QSSkinTextView tvTimes,
      @NonNull QSSkinTextView tvUserId, @NonNull QSSkinTextView tvUserName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.layoutNameInfo = layoutNameInfo;
    this.tvEapChannelName = tvEapChannelName;
    this.tvTimes = tvTimes;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdProcessRecordVisitorsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached item, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdProcessRecordVisitorsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params from that parent. The root
    // stays detached unless the flag below asks for addView.
    View root = inflater.inflate(R.layout.jd_process_record_visitors_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdProcessRecordVisitorsItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Six lookups run in field order, and the first null ends the block. For example, a layout
    // lacking tv_times reports tv_times even if tv_user_id and tv_user_name are also absent.
    missingId: {
      QSSkinRadiusImageView ivAvatar = ViewBindings.findChildViewById(rootView, R.id.iv_avatar);
      if (ivAvatar == null) {
        id = R.id.iv_avatar;
        break missingId;
      }

      QSSkinConstraintLayout layoutNameInfo = ViewBindings.findChildViewById(rootView, R.id.layout_name_info);
      if (layoutNameInfo == null) {
        id = R.id.layout_name_info;
        break missingId;
      }

      QSSkinButtonView tvEapChannelName = ViewBindings.findChildViewById(rootView, R.id.tvEapChannelName);
      if (tvEapChannelName == null) {
        id = R.id.tvEapChannelName;
        break missingId;
      }

      QSSkinTextView tvTimes = ViewBindings.findChildViewById(rootView, R.id.tv_times);
      if (tvTimes == null) {
        id = R.id.tv_times;
        break missingId;
      }

      QSSkinTextView tvUserId = ViewBindings.findChildViewById(rootView, R.id.tv_user_id);
      if (tvUserId == null) {
        id = R.id.tv_user_id;
        break missingId;
      }

      QSSkinTextView tvUserName = ViewBindings.findChildViewById(rootView, R.id.tv_user_name);
      if (tvUserName == null) {
        id = R.id.tv_user_name;
        break missingId;
      }

      // Every local here is non-null, because each failed lookup breaks out before this return.
      return new JdProcessRecordVisitorsItemBinding((QSSkinLinearLayout) rootView, ivAvatar,
          layoutNameInfo, tvEapChannelName, tvTimes, tvUserId, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
