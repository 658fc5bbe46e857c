/*
 * Binds a small ConstraintLayout item with two image views, an icon and a tag, plus a name text,
 * so an adapter or caller can fill them directly. Both inflate overloads inflate the layout
 * without attaching and then call bind, which resolves the three views in order and throws on the
 * first missing one.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMainMineItemSupervisionChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivTag;

  @NonNull
  public final QSSkinTextView tvName;

  /**
   * Reached only from bind once all three views are found, so the fields never hold null.
   */
  private JdMainMineItemSupervisionChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivTag,
      @NonNull QSSkinTextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivTag = ivTag;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemSupervisionChildBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, with no parent to take layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemSupervisionChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only for layout parameters; the root is attached by hand below
    // so the returned view stays the layout root.
    View root = inflater.inflate(R.layout.jd_main_mine_item_supervision_child, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemSupervisionChildBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // iv_icon and iv_tag are both image views but are matched by id, not type, so swapping their
      // ids in the layout would swap the fields without any error.
      id = R.id.iv_tag;
      AppCompatImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.tv_name;
      QSSkinTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws a ClassCastException here.
      return new JdMainMineItemSupervisionChildBinding((ConstraintLayout) rootView, ivIcon, ivTag,
          tvName);
    }
    // id still names the failed lookup; for example, a missing iv_tag is reported after iv_icon
    // was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
