/*
 * Binds the views of the qs_container_list layout: a SmartRefreshLayout root that wraps a
 * RecyclerView. The refresh layout is the root itself, so only the list is looked up by ID.
 * inflate passes its result to bind, which either returns a complete binding or throws a
 * NullPointerException naming the missing list ID.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class QsContainerListBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView qsList;

  @NonNull
  public final SmartRefreshLayout qsListRefresh;

  private QsContainerListBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView qsList, @NonNull SmartRefreshLayout qsListRefresh) {
    this.rootView = rootView;
    this.qsList = qsList;
    this.qsListRefresh = qsListRefresh;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsContainerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsContainerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent contributes only layout params. Attaching happens below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.qs_container_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsContainerListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.qs_list;
      RecyclerView qsList = ViewBindings.findChildViewById(rootView, id);
      if (qsList == null) {
        break missingId;
      }

      // There is no lookup here: the root is the refresh layout, so the same object fills both
      // rootView and qsListRefresh. A root of another type throws ClassCastException here.
      SmartRefreshLayout qsListRefresh = (SmartRefreshLayout) rootView;

      return new QsContainerListBinding((SmartRefreshLayout) rootView, qsList, qsListRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
