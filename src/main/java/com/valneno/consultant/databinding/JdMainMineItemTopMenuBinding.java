/*
 * Binds a menu entry whose root is a skinned LinearLayout containing an icon image and a name
 * text. Either inflate overload inflates without attaching and calls bind, which finds both
 * children and throws naming the first one missing.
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

public final class JdMainMineItemTopMenuBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivMenuIcon;

  @NonNull
  public final QSSkinTextView tvMenuName;

  /**
   * Only bind calls this, with both child views already confirmed non-null.
   */
  private JdMainMineItemTopMenuBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull AppCompatImageView ivMenuIcon, @NonNull QSSkinTextView tvMenuName) {
    this.rootView = rootView;
    this.ivMenuIcon = ivMenuIcon;
    this.tvMenuName = tvMenuName;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemTopMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemTopMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept separate so the inflater returns this root, not the parent, and bind
    // searches the right view.
    View root = inflater.inflate(R.layout.jd_main_mine_item_top_menu, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemTopMenuBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_menu_icon;
      // iv_menu_icon is checked first, so when both views are absent only that id is reported.
      AppCompatImageView ivMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuIcon == null) {
        break missingId;
      }

      id = R.id.tv_menu_name;
      QSSkinTextView tvMenuName = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuName == null) {
        break missingId;
      }

      // The getRoot type depends on this cast; a root of any other class throws a
      // ClassCastException.
      return new JdMainMineItemTopMenuBinding((QSSkinLinearLayout) rootView, ivMenuIcon,
          tvMenuName);
    }
    // The message carries only the resource name of the single lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
