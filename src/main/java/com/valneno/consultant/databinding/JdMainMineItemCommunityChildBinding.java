/*
 * Inflates or wraps the jd_main_mine_item_community_child layout, exposing its root
 * QSSkinLinearLayout, an icon image view and a name text view. The root is reachable only through
 * getRoot; bind looks up the two children and throws a NullPointerException naming the first
 * missing ID.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMainMineItemCommunityChildBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final QSSkinTextView tvName;

  private JdMainMineItemCommunityChildBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull QSSkinTextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemCommunityChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemCommunityChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent supplies layout params only; a true
    // attachToParent then adds the view here and requires a non-null parent.
    View root = inflater.inflate(R.layout.jd_main_mine_item_community_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemCommunityChildBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups record their ID in id first, so the throw reports whichever was missing, with
    // iv_icon checked and reported first.
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      QSSkinTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast only here, after both children were found, so a root of the wrong type
      // surfaces as ClassCastException only when the layout is otherwise complete.
      return new JdMainMineItemCommunityChildBinding((QSSkinLinearLayout) rootView, ivIcon, tvName);
    }
    // Example: with iv_icon present but tv_name absent, id is R.id.tv_name at the break and the
    // message ends with ":id/tv_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
