/*
 * Wraps the system message list screen's inflated layout and exposes its list, pull-to-refresh
 * container and status view as typed final fields. Both inflate overloads funnel into bind, which
 * looks up each required child by resource id and only then calls the private constructor, so
 * every field of a returned instance is non-null. A layout missing any of the three children fails
 * in bind with an exception naming that child rather than producing a partial binding.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.valneno.smileback.common.view.StatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class JdMsgActivitySystemMsgBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the view it is given to
   * ConstraintLayout, so any other root type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSystemMsgList;

  @NonNull
  public final SmartRefreshLayout srlSystemMsgList;

  @NonNull
  public final StatusView statusSystemMsgList;

  private JdMsgActivitySystemMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSystemMsgList, @NonNull SmartRefreshLayout srlSystemMsgList,
      @NonNull StatusView statusSystemMsgList) {
    this.rootView = rootView;
    this.rvSystemMsgList = rvSystemMsgList;
    this.srlSystemMsgList = srlSystemMsgList;
    this.statusSystemMsgList = statusSystemMsgList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgActivitySystemMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgActivitySystemMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the parent only supplies layout params; the view is
    // added separately below, which means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.jd_msg_activity_system_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgActivitySystemMsgBinding bind(@NonNull View rootView) {
    // On the first missing child, id still holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.rvSystemMsgList;
      RecyclerView rvSystemMsgList = ViewBindings.findChildViewById(rootView, id);
      if (rvSystemMsgList == null) {
        break missingId;
      }

      id = R.id.srlSystemMsgList;
      SmartRefreshLayout srlSystemMsgList = ViewBindings.findChildViewById(rootView, id);
      if (srlSystemMsgList == null) {
        break missingId;
      }

      id = R.id.statusSystemMsgList;
      StatusView statusSystemMsgList = ViewBindings.findChildViewById(rootView, id);
      if (statusSystemMsgList == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded.
      return new JdMsgActivitySystemMsgBinding((ConstraintLayout) rootView, rvSystemMsgList,
          srlSystemMsgList, statusSystemMsgList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
