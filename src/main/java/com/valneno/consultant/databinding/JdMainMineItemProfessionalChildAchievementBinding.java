/*
 * Holds typed references to the views of one inflated layout whose root is a ConstraintLayout, so
 * callers reach an icon, a tag image and a name text without repeated id lookups. Both inflate
 * overloads end in bind, which checks each required child in turn and builds the instance only
 * once every one is found. The layoutSupervision reference is the root view itself rather than a
 * child, so it and getRoot return the same object.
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
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMainMineItemProfessionalChildAchievementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final ConstraintLayout layoutSupervision;

  @NonNull
  public final QSSkinImageView tagNew;

  @NonNull
  public final QSSkinTextView tvName;

  private JdMainMineItemProfessionalChildAchievementBinding(
      @NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivIcon,
      @NonNull ConstraintLayout layoutSupervision, @NonNull QSSkinImageView tagNew,
      @NonNull QSSkinTextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.layoutSupervision = layoutSupervision;
    this.tagNew = tagNew;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemProfessionalChildAchievementBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached, using default layout parameters, and the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemProfessionalChildAchievementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout parameters; inflating with
    // attach true would return the parent instead of this layout's root, and bind would then
    // search the wrong view.
    View root = inflater.inflate(R.layout.jd_main_mine_item_professional_child_achievement, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemProfessionalChildAchievementBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // No id check happens for this field: the root is cast and reused, so a root that is not a
      // ConstraintLayout fails with a ClassCastException rather than the missing-view error.
      ConstraintLayout layoutSupervision = (ConstraintLayout) rootView;

      id = R.id.tag_new;
      QSSkinImageView tagNew = ViewBindings.findChildViewById(rootView, id);
      if (tagNew == null) {
        break missingId;
      }

      id = R.id.tv_name;
      QSSkinTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new JdMainMineItemProfessionalChildAchievementBinding((ConstraintLayout) rootView,
          ivIcon, layoutSupervision, tagNew, tvName);
    }
    // Reached only through a break, so id still holds the failed lookup; if iv_icon is found but
    // tag_new is not, the message names tag_new.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
