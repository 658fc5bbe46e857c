/*
 * Binds the jd_process_record_visitors_fragment layout, whose root is a FrameLayout, to a
 * RecyclerView, a SmartRefreshLayout, a StatusView and a skinned text view. Both inflate overloads
 * route into bind, which resolves the four children or throws, so code holding a binding can use
 * every field without null checks. It looks up the same srl_refresh, status_view and tv_count ids
 * as the order activity binding, but against its own layout.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.smileback.common.view.StatusView;
import com.open.qskit.skin.view.QSSkinTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class JdProcessRecordVisitorsFragmentBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the view it receives to that type, and getRoot hands
   * it back with that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvVisitors;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final StatusView statusView;

  @NonNull
  public final QSSkinTextView tvCount;

  private JdProcessRecordVisitorsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvVisitors, @NonNull SmartRefreshLayout srlRefresh,
      @NonNull StatusView statusView, @NonNull QSSkinTextView tvCount) {
    this.rootView = rootView;
    this.rvVisitors = rvVisitors;
    this.srlRefresh = srlRefresh;
    this.statusView = statusView;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdProcessRecordVisitorsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdProcessRecordVisitorsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true, the root is added
    // to parent below, after inflation is complete.
    View root = inflater.inflate(R.layout.jd_process_record_visitors_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdProcessRecordVisitorsFragmentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Checks follow field order, so a layout missing only status_view and tv_count reports
    // status_view.
    missingId: {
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

      QSSkinTextView tvCount = ViewBindings.findChildViewById(rootView, R.id.tv_count);
      if (tvCount == null) {
        id = R.id.tv_count;
        break missingId;
      }

      return new JdProcessRecordVisitorsFragmentBinding((FrameLayout) rootView, rvVisitors,
          srlRefresh, statusView, tvCount);
    }
    // The thrown NullPointerException carries the id's resource name rather than the raw int, so
    // the message points at the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
