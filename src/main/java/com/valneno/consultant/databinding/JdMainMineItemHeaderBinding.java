/*
 * Binds the header layout jd_main_mine_item_header to typed references: its ConstraintLayout root
 * and thirteen child views. Both inflate overloads build the view tree and pass its root to bind.
 * bind can also wrap a view tree inflated elsewhere. bind looks up every child by id and builds
 * the holder only when all of them exist, otherwise it throws. After that, every field is final
 * and non-null, so callers reach views with no further lookups or null checks.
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
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMainMineItemHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final AppCompatImageView ivUserInfoEdit;

  @NonNull
  public final QSSkinLinearLayout layoutAvatar;

  @NonNull
  public final QSSkinLinearLayout layoutAvatarOut;

  @NonNull
  public final FrameLayout layoutNameTag;

  @NonNull
  public final ConstraintLayout layoutUserInfo;

  /**
   * Typed as a plain LinearLayout, not a RecyclerView like rvTopMenu, so code using it must treat
   * it as a LinearLayout.
   */
  @NonNull
  public final LinearLayout rvTags;

  @NonNull
  public final RecyclerView rvTopMenu;

  @NonNull
  public final QSSkinTextView tvUserId;

  @NonNull
  public final QSSkinTextView tvUserName;

  @NonNull
  public final View vAnchor1;

  /**
   * Private, so instances come only from bind, which passes a view for every argument only after
   * each lookup has succeeded.
   */
  private JdMainMineItemHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatImageView ivBg,
      @NonNull AppCompatImageView ivSetting, @NonNull AppCompatImageView ivUserInfoEdit,
      @NonNull QSSkinLinearLayout layoutAvatar, @NonNull QSSkinLinearLayout layoutAvatarOut,
      @NonNull FrameLayout layoutNameTag, @NonNull ConstraintLayout layoutUserInfo,
      @NonNull LinearLayout rvTags, @NonNull RecyclerView rvTopMenu,
      @NonNull QSSkinTextView tvUserId, @NonNull QSSkinTextView tvUserName, @NonNull View vAnchor1) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivBg = ivBg;
    this.ivSetting = ivSetting;
    this.ivUserInfoEdit = ivUserInfoEdit;
    this.layoutAvatar = layoutAvatar;
    this.layoutAvatarOut = layoutAvatarOut;
    this.layoutNameTag = layoutNameTag;
    this.layoutUserInfo = layoutUserInfo;
    this.rvTags = rvTags;
    this.rvTopMenu = rvTopMenu;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
    this.vAnchor1 = vAnchor1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params derived from a container and is
   * attached nowhere.
   */
  @NonNull
  public static JdMainMineItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attach set to false, so it only shapes the root's layout
   * params. The view is then added by hand when asked. attachToParent true needs a non-null
   * parent, because parent.addView is called on it directly.
   */
  @NonNull
  public static JdMainMineItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_main_mine_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the children in a fixed order and stops at the first one missing. Breaking out of the
   * labeled block sends every miss to one shared error path after it.
   */
  @NonNull
  public static JdMainMineItemHeaderBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, after a break, it still holds the id that failed. The
    // error message is built from it.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      // findChildViewById returns null when no view under rootView has the id. A view that has the
      // id but a different class fails with ClassCastException at this typed assignment.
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
      FrameLayout layoutNameTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutNameTag == null) {
        break missingId;
      }

      id = R.id.layout_user_info;
      ConstraintLayout layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserInfo == null) {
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

      // The cast assumes the layout's root is a ConstraintLayout; a root of any other class throws
      // ClassCastException here.
      return new JdMainMineItemHeaderBinding((ConstraintLayout) rootView, ivAvatar, ivBg, ivSetting,
          ivUserInfoEdit, layoutAvatar, layoutAvatarOut, layoutNameTag, layoutUserInfo, rvTags,
          rvTopMenu, tvUserId, tvUserName, vAnchor1);
    }
    // Example: if tv_user_id is absent, the ten lookups before it succeed and id is
    // R.id.tv_user_id at the break. getResourceName then yields a package:type/entry name, so the
    // message ends in id/tv_user_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
