/*
 * Inflates or wraps the jd_main_mine_item_banner layout and exposes its root FrameLayout plus
 * typed references to two child views found by ID. Both inflate overloads end in bind, which does
 * every lookup once and throws a NullPointerException naming the first absent ID, so a returned
 * binding always holds non-null views. Callers keep one binding per inflated view and read its
 * final fields instead of searching the hierarchy again.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.module.common.view.JDCommonBannerView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;

public final class JdMainMineItemBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final JDCommonBannerView banner;

  @NonNull
  public final QSSkinConstraintLayout layoutContent;

  @NonNull
  public final FrameLayout layoutSupervision;

  private JdMainMineItemBannerBinding(@NonNull FrameLayout rootView,
      @NonNull JDCommonBannerView banner, @NonNull QSSkinConstraintLayout layoutContent,
      @NonNull FrameLayout layoutSupervision) {
    this.rootView = rootView;
    this.banner = banner;
    this.layoutContent = layoutContent;
    this.layoutSupervision = layoutSupervision;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it;
    // attaching is always done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.jd_main_mine_item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the missing
    // view; checks run in field order and the first miss wins.
    missingId: {
      id = R.id.banner;
      JDCommonBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.layout_content;
      QSSkinConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // The root itself serves as layoutSupervision, so it is never searched for and the two
      // fields hold the same object; a root that is not a FrameLayout fails this cast with
      // ClassCastException.
      FrameLayout layoutSupervision = (FrameLayout) rootView;

      return new JdMainMineItemBannerBinding((FrameLayout) rootView, banner, layoutContent,
          layoutSupervision);
    }
    // getResourceName turns the numeric ID into a readable name for the message, so a missing
    // layout_content gives a message ending in ":id/layout_content".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
