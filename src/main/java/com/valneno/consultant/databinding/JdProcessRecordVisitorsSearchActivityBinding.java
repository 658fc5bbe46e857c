/*
 * Binds the jd_process_record_visitors_search_activity layout, a LinearLayout root with ten
 * required children: two skinned image views, a FrameLayout, a skinned edit text, two skinned
 * linear layouts, a RecyclerView, a SmartRefreshLayout, a StatusView and a skinned button view.
 * inflate hands its result to bind, which resolves the ten children in declaration order. bind
 * either returns a binding with all of them set or throws, naming the first one missing. Its ids
 * mix camel case and underscores, and rv_visitors, srl_refresh and status_view are the same
 * constants the visitors fragment binding uses.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.smileback.common.view.StatusView;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinEditText;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class JdProcessRecordVisitorsSearchActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QSSkinImageView backView;

  /**
   * Typed as a plain FrameLayout rather than a skinned view, so bind fails with a
   * ClassCastException if the view carrying this id is of an unrelated type.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final QSSkinEditText etSearchInput;

  @NonNull
  public final QSSkinImageView ivClearInput;

  @NonNull
  public final QSSkinLinearLayout layoutSearch;

  @NonNull
  public final QSSkinLinearLayout layoutSearchBar;

  @NonNull
  public final RecyclerView rvVisitors;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final StatusView statusView;

  @NonNull
  public final QSSkinButtonView tvNavSearch;

  private JdProcessRecordVisitorsSearchActivityBinding(@NonNull LinearLayout rootView,
      @NonNull QSSkinImageView backView, @NonNull FrameLayout content,
      @NonNull QSSkinEditText etSearchInput, @NonNull QSSkinImageView ivClearInput,
      @NonNull QSSkinLinearLayout layoutSearch, @NonNull QSSkinLinearLayout layoutSearchBar,
      @NonNull RecyclerView rvVisitors, @NonNull SmartRefreshLayout srlRefresh,
      @NonNull StatusView statusView, @NonNull QSSkinButtonView tvNavSearch) {
    this.rootView = rootView;
    this.backView = backView;
    this.content = content;
    this.etSearchInput = etSearchInput;
    this.ivClearInput = ivClearInput;
    this.layoutSearch = layoutSearch;
    this.layoutSearchBar = layoutSearchBar;
    this.rvVisitors = rvVisitors;
    this.srlRefresh = srlRefresh;
    this.statusView = statusView;
    this.tvNavSearch = tvNavSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdProcessRecordVisitorsSearchActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdProcessRecordVisitorsSearchActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the root is added to parent only by the
    // addView below, and only when attachToParent is true. A true flag with a null parent fails at
    // that addView.
    View root = inflater.inflate(R.layout.jd_process_record_visitors_search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdProcessRecordVisitorsSearchActivityBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Ten checks share this exit. For example, if layoutSearch and rv_visitors are both absent, id
    // ends as layoutSearch's id and the five lookups after it never run.
    missingId: {
      QSSkinImageView backView = ViewBindings.findChildViewById(rootView, R.id.backView);
      if (backView == null) {
        id = R.id.backView;
        break missingId;
      }

      FrameLayout content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        id = R.id.content;
        break missingId;
      }

      QSSkinEditText etSearchInput = ViewBindings.findChildViewById(rootView, R.id.etSearchInput);
      if (etSearchInput == null) {
        id = R.id.etSearchInput;
        break missingId;
      }

      QSSkinImageView ivClearInput = ViewBindings.findChildViewById(rootView, R.id.ivClearInput);
      if (ivClearInput == null) {
        id = R.id.ivClearInput;
        break missingId;
      }

      QSSkinLinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, R.id.layoutSearch);
      if (layoutSearch == null) {
        id = R.id.layoutSearch;
        break missingId;
      }

      QSSkinLinearLayout layoutSearchBar = ViewBindings.findChildViewById(rootView, R.id.layoutSearchBar);
      if (layoutSearchBar == null) {
        id = R.id.layoutSearchBar;
        break missingId;
      }

      RecyclerView rvVisitors = ViewBindings.findChildViewById(rootView, R.id.rv_visitors);
      if (rvVisitors == null) {
        id = R.id.rv_visitors;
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

      QSSkinButtonView tvNavSearch = ViewBindings.findChildViewById(rootView, R.id.tv_nav_search);
      if (tvNavSearch == null) {
        id = R.id.tv_nav_search;
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Several parameters share a
      // type, such as the two image views and the two linear layouts, so a swap would compile and
      // bind the wrong views.
      return new JdProcessRecordVisitorsSearchActivityBinding((LinearLayout) rootView, backView,
          content, etSearchInput, ivClearInput, layoutSearch, layoutSearchBar, rvVisitors,
          srlRefresh, statusView, tvNavSearch);
    }
    // Reached only by a break. getResourceName turns the int id into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
