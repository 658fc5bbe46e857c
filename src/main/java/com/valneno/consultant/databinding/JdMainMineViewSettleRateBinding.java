/*
 * Binds the jd_main_mine_view_settle_rate layout, whose QSSkinLinearLayout root contains a plain
 * LinearLayout, layoutSettleRateDetail, and a title text view. inflate builds the tree, optionally
 * attaches it and calls bind. bind checks layout_settle_rate_detail before tv_title and builds the
 * binding only when both exist.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMainMineViewSettleRateBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final LinearLayout layoutSettleRateDetail;

  @NonNull
  public final QSSkinTextView tvTitle;

  private JdMainMineViewSettleRateBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull LinearLayout layoutSettleRateDetail, @NonNull QSSkinTextView tvTitle) {
    this.rootView = rootView;
    this.layoutSettleRateDetail = layoutSettleRateDetail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineViewSettleRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineViewSettleRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached means the method always returns a binding over the layout root; with
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.jd_main_mine_view_settle_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineViewSettleRateBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.layout_settle_rate_detail;
      // A view with this id must exist somewhere below the root; if it does not, id stays set to
      // it and control skips to the throw.
      LinearLayout layoutSettleRateDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettleRateDetail == null) {
        break missingId;
      }

      id = R.id.tv_title;
      QSSkinTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new JdMainMineViewSettleRateBinding((QSSkinLinearLayout) rootView,
          layoutSettleRateDetail, tvTitle);
    }
    // Example: with the title present but the detail container absent, the message names
    // layout_settle_rate_detail, since that check runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
