/*
 * Inflates or wraps the jd_main_mine_item_column_pub_item layout and exposes its root
 * QSSkinConstraintLayout, also published as layoutPubBtn, together with four child views found by
 * ID. bind checks the four IDs in order and throws a NullPointerException naming the first one it
 * cannot find, so a returned binding always has every field set.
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
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMainMineItemColumnPubItemBinding implements ViewBinding {
  @NonNull
  private final QSSkinConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivPubLighterTag;

  @NonNull
  public final QSSkinConstraintLayout layoutPubBtn;

  @NonNull
  public final QSSkinButtonView textTag;

  @NonNull
  public final QSSkinTextView tvName;

  private JdMainMineItemColumnPubItemBinding(@NonNull QSSkinConstraintLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivPubLighterTag,
      @NonNull QSSkinConstraintLayout layoutPubBtn, @NonNull QSSkinButtonView textTag,
      @NonNull QSSkinTextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivPubLighterTag = ivPubLighterTag;
    this.layoutPubBtn = layoutPubBtn;
    this.textTag = textTag;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public QSSkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemColumnPubItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemColumnPubItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_main_mine_item_column_pub_item, parent, false);
    // attachToParent true needs a non-null parent, since the view is added here rather than by the
    // inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemColumnPubItemBinding bind(@NonNull View rootView) {
    int id;
    // After any break, id holds the ID of the view that was not found; the throw below is reached
    // only that way.
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_pub_lighter_tag;
      AppCompatImageView ivPubLighterTag = ViewBindings.findChildViewById(rootView, id);
      if (ivPubLighterTag == null) {
        break missingId;
      }

      // The root stands in for layoutPubBtn, so it is cast rather than looked up and both fields
      // point to one object; id keeps R.id.iv_pub_lighter_tag meanwhile, which never matters
      // because this step cannot break.
      QSSkinConstraintLayout layoutPubBtn = (QSSkinConstraintLayout) rootView;

      id = R.id.textTag;
      QSSkinButtonView textTag = ViewBindings.findChildViewById(rootView, id);
      if (textTag == null) {
        break missingId;
      }

      id = R.id.tv_name;
      QSSkinTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // ivIcon and ivPubLighterTag share a type, so their argument order must match the
      // constructor's or the fields would be swapped without a compile error.
      return new JdMainMineItemColumnPubItemBinding((QSSkinConstraintLayout) rootView, ivIcon,
          ivPubLighterTag, layoutPubBtn, textTag, tvName);
    }
    // Example: a layout lacking tv_name passes the first three checks, breaks with id set to
    // R.id.tv_name, and the message ends with ":id/tv_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
