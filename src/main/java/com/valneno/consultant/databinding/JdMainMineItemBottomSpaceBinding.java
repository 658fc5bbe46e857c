/*
 * Inflates or wraps the jd_main_mine_item_bottom_space layout, whose only exposed view is the root
 * QSSkinLinearLayout, reachable both through getRoot and as layoutSupervision; bind does no child
 * lookups, so it cannot fail on a missing ID.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class JdMainMineItemBottomSpaceBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinLinearLayout layoutSupervision;

  private JdMainMineItemBottomSpaceBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinLinearLayout layoutSupervision) {
    this.rootView = rootView;
    this.layoutSupervision = layoutSupervision;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemBottomSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemBottomSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_main_mine_item_bottom_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemBottomSpaceBinding bind(@NonNull View rootView) {
    // With no lookups to dereference rootView, this explicit check is what makes a null argument
    // fail at once, since casting null would succeed and build a binding around null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as rootView; a root of another type throws ClassCastException here.
    QSSkinLinearLayout layoutSupervision = (QSSkinLinearLayout) rootView;

    return new JdMainMineItemBottomSpaceBinding((QSSkinLinearLayout) rootView, layoutSupervision);
  }
}
