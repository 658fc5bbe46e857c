/*
 * Binds the mine fragment layout, whose FrameLayout root holds the refresh container, the user
 * info block with avatar, name, id and tag rows, the menu and content lists, a status view and an
 * anchor view. inflate builds the tree, and bind resolves seventeen children by id in a fixed
 * order; jdMainMsgContentView is the root itself, so it and getRoot return the same object. A
 * binding is built only after every lookup succeeds, and the first absent id ends bind with an
 * exception that names it.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.smileback.common.view.StatusView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class JdMainFragmentMineBinding implements ViewBinding {
  /**
   * Same instance as jdMainMsgContentView; both come from the one cast of the root in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final AppCompatImageView ivUserInfoEdit;

  /**
   * Not a child: it is the root FrameLayout, so adding or removing views here changes the top
   * level of this layout's tree.
   */
  @NonNull
  public final FrameLayout jdMainMsgContentView;

  @NonNull
  public final QSSkinLinearLayout layoutAdminEnter;

  @NonNull
  public final QSSkinLinearLayout layoutAvatar;

  @NonNull
  public final QSSkinLinearLayout layoutAvatarOut;

  @NonNull
  public final ConstraintLayout layoutNameTag;

  @NonNull
  public final ConstraintLayout layoutUserInfo;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * Declared as a LinearLayout despite the rv prefix, so it offers no RecyclerView adapter API.
   */
  @NonNull
  public final LinearLayout rvTags;

  @NonNull
  public final RecyclerView rvTopMenu;

  @NonNull
  public final StatusView statusView;

  @NonNull
  public final QSSkinTextView tvUserId;

  @NonNull
  public final QSSkinTextView tvUserName;

  /**
   * Typed as plain View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View vAnchor1;

  private JdMainFragmentMineBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatImageView ivBg,
      @NonNull AppCompatImageView ivSetting, @NonNull AppCompatImageView ivUserInfoEdit,
      @NonNull FrameLayout jdMainMsgContentView, @NonNull QSSkinLinearLayout layoutAdminEnter,
      @NonNull QSSkinLinearLayout layoutAvatar, @NonNull QSSkinLinearLayout layoutAvatarOut,
      @NonNull ConstraintLayout layoutNameTag, @NonNull ConstraintLayout layoutUserInfo,
      @NonNull SmartRefreshLayout refresh, @NonNull RecyclerView rvContent,
      @NonNull LinearLayout rvTags, @NonNull RecyclerView rvTopMenu, @NonNull StatusView statusView,
      @NonNull QSSkinTextView tvUserId, @NonNull QSSkinTextView tvUserName, @NonNull View vAnchor1) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivBg = ivBg;
    this.ivSetting = ivSetting;
    this.ivUserInfoEdit = ivUserInfoEdit;
    this.jdMainMsgContentView = jdMainMsgContentView;
    this.layoutAdminEnter = layoutAdminEnter;
    this.layoutAvatar = layoutAvatar;
    this.layoutAvatarOut = layoutAvatarOut;
    this.layoutNameTag = layoutNameTag;
    this.layoutUserInfo = layoutUserInfo;
    this.refresh = refresh;
    this.rvContent = rvContent;
    this.rvTags = rvTags;
    this.rvTopMenu = rvTopMenu;
    this.statusView = statusView;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
    this.vAnchor1 = vAnchor1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the parent must be non-null, because addView
    // is called on it.
    View root = inflater.inflate(R.layout.jd_main_fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainFragmentMineBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order, which is also the order of error reporting. For example, with
      // the three image views present but iv_user_info_edit absent, id holds
      // R.id.iv_user_info_edit at the break and the later lookups never run.
      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_user_info_edit;
      AppCompatImageView ivUserInfoEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivUserInfoEdit == null) {
        break missingId;
      }

      // This view has no lookup and does not update id: it is the root itself, so it is taken by
      // cast rather than searched for among the children. A failure of this cast throws
      // ClassCastException rather than the missing-view exception.
      FrameLayout jdMainMsgContentView = (FrameLayout) rootView;

      id = R.id.layout_admin_enter;
      QSSkinLinearLayout layoutAdminEnter = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdminEnter == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      QSSkinLinearLayout layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.layout_avatar_out;
      QSSkinLinearLayout layoutAvatarOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatarOut == null) {
        break missingId;
      }

      id = R.id.layout_name_tag;
      ConstraintLayout layoutNameTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutNameTag == null) {
        break missingId;
      }

      id = R.id.layout_user_info;
      ConstraintLayout layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserInfo == null) {
        break missingId;
      }

      id = R.id.refresh;
      // Like every lookup here, this one searches the whole subtree beneath the root, so the
      // view's depth in the tree does not matter, only that its id is present.
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rv_tags;
      LinearLayout rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.rv_top_menu;
      RecyclerView rvTopMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvTopMenu == null) {
        break missingId;
      }

      id = R.id.status_view;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      QSSkinTextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      QSSkinTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.v_anchor_1;
      View vAnchor1 = ViewBindings.findChildViewById(rootView, id);
      if (vAnchor1 == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups found a view. The argument order must match the
      // constructor's, and several neighbours share a type, so a swap would compile yet bind the
      // wrong view.
      return new JdMainFragmentMineBinding((FrameLayout) rootView, ivAvatar, ivBg, ivSetting,
          ivUserInfoEdit, jdMainMsgContentView, layoutAdminEnter, layoutAvatar, layoutAvatarOut,
          layoutNameTag, layoutUserInfo, refresh, rvContent, rvTags, rvTopMenu, statusView,
          tvUserId, tvUserName, vAnchor1);
    }
    // The name comes from the id of the first failed lookup, in package:type/entry form, and is
    // appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
