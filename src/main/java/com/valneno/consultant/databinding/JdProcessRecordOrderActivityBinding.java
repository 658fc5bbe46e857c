/*
 * Binds the jd_process_record_order_activity layout, a LinearLayout root with seven required
 * children: a skinned linear layout, a RecyclerView, a SmartRefreshLayout, a StatusView and three
 * skinned text views. inflate always ends in bind, and bind either resolves all seven children
 * into public final fields or throws, so a returned binding never holds a null view. srl_refresh
 * and status_view are the same R.id constants that the visitors fragment and search bindings look
 * up, tv_count is shared with the fragment binding, and tv_user_id and tv_user_name are shared
 * with the visitors item binding.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.smileback.common.view.StatusView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class JdProcessRecordOrderActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QSSkinLinearLayout layoutRelationship;

  @NonNull
  public final RecyclerView rvOrders;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final StatusView statusView;

  @NonNull
  public final QSSkinTextView tvCount;

  @NonNull
  public final QSSkinTextView tvUserId;

  @NonNull
  public final QSSkinTextView tvUserName;

  private JdProcessRecordOrderActivityBinding(@NonNull LinearLayout rootView,
      @NonNull QSSkinLinearLayout layoutRelationship, @NonNull RecyclerView rvOrders,
      @NonNull SmartRefreshLayout srlRefresh, @NonNull StatusView statusView,
      @NonNull QSSkinTextView tvCount, @NonNull QSSkinTextView tvUserId,
      @NonNull QSSkinTextView tvUserName) {
    this.rootView = rootView;
    this.layoutRelationship = layoutRelationship;
    this.rvOrders = rvOrders;
    this.srlRefresh = srlRefresh;
    this.statusView = statusView;
    this.tvCount = tvCount;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdProcessRecordOrderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdProcessRecordOrderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here but false for attach lets the inflater size the root for that parent,
    // while the attach step stays under the flag below.
    View root = inflater.inflate(R.layout.jd_process_record_order_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdProcessRecordOrderActivityBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Lookups run in the order the constructor takes its arguments. With rv_orders and tv_count
    // both absent, the break fires at rv_orders and the message names that id alone.
    missingId: {
      QSSkinLinearLayout layoutRelationship = ViewBindings.findChildViewById(rootView, R.id.layout_relationship);
      if (layoutRelationship == null) {
        id = R.id.layout_relationship;
        break missingId;
      }

      RecyclerView rvOrders = ViewBindings.findChildViewById(rootView, R.id.rv_orders);
      if (rvOrders == null) {
        id = R.id.rv_orders;
        break missingId;
      }

      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, R.id.srl_refresh);
      if (srlRefresh == null) {
        id = R.id.srl_refresh;
        break missingId;
      }

      StatusView statusView = ViewBindings.findChildViewById(rootView, R.id.status_view);
      if (statusView == null) {
        id = R.id.status_view;
        break missingId;
      }

      QSSkinTextView tvCount = ViewBindings.findChildViewById(rootView, R.id.tv_count);
      if (tvCount == null) {
        id = R.id.tv_count;
        break missingId;
      }

      QSSkinTextView tvUserId = ViewBindings.findChildViewById(rootView, R.id.tv_user_id);
      if (tvUserId == null) {
        id = R.id.tv_user_id;
        break missingId;
      }

      QSSkinTextView tvUserName = ViewBindings.findChildViewById(rootView, R.id.tv_user_name);
      if (tvUserName == null) {
        id = R.id.tv_user_name;
        break missingId;
      }

      // Reached only when none of the seven lookups broke out, so every argument here is non-null.
      // The cast needs the layout root to be a LinearLayout.
      return new JdProcessRecordOrderActivityBinding((LinearLayout) rootView, layoutRelationship,
          rvOrders, srlRefresh, statusView, tvCount, tvUserId, tvUserName);
    }
    // getResourceName turns the int id into its package:type/entry name for the message, and it is
    // called only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
