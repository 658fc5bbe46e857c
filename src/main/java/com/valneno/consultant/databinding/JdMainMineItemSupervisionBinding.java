/*
 * Binds a layout with a FrameLayout root that holds a title row, a "more" row with its text, a
 * constrained container and a RecyclerView list. Callers inflate through either inflate overload
 * or pass an existing root to bind; all paths end in bind. bind looks up six child views in a
 * fixed order, and construction happens only if every one is present, so each public field is
 * non-null afterwards.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMainMineItemSupervisionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutMore;

  @NonNull
  public final ConstraintLayout layoutSupervision;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final QSSkinTextView tvMoreText;

  @NonNull
  public final QSSkinTextView tvTitle;

  /**
   * Private so that instances exist only through bind, after all six views were checked.
   */
  private JdMainMineItemSupervisionBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutMore, @NonNull ConstraintLayout layoutSupervision,
      @NonNull LinearLayout layoutTitle, @NonNull RecyclerView rvList,
      @NonNull QSSkinTextView tvMoreText, @NonNull QSSkinTextView tvTitle) {
    this.rootView = rootView;
    this.layoutMore = layoutMore;
    this.layoutSupervision = layoutSupervision;
    this.layoutTitle = layoutTitle;
    this.rvList = rvList;
    this.tvMoreText = tvMoreText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemSupervisionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemSupervisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed to false; inflating with true would return the parent, not this layout's
    // root, and bind would then look in the wrong place.
    View root = inflater.inflate(R.layout.jd_main_mine_item_supervision, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent makes this line throw a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemSupervisionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order: layout_more, layout_supervision, layout_title, rv_list,
      // tv_more_text, tv_title; the first null stops the rest.
      id = R.id.layout_more;
      LinearLayout layoutMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutMore == null) {
        break missingId;
      }

      id = R.id.layout_supervision;
      ConstraintLayout layoutSupervision = ViewBindings.findChildViewById(rootView, id);
      if (layoutSupervision == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.rv_list;
      // The list is only located here; setting its adapter or layout manager is left to whoever
      // holds the binding.
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_more_text;
      QSSkinTextView tvMoreText = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      QSSkinTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to FrameLayout assumes the inflated root has that type; otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new JdMainMineItemSupervisionBinding((FrameLayout) rootView, layoutMore,
          layoutSupervision, layoutTitle, rvList, tvMoreText, tvTitle);
    }
    // If, say, rv_list is absent, the three earlier lookups have passed, id holds rv_list, and its
    // resource name ends up in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
