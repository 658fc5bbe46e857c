/*
 * View binding for the qs_im_item_message_base layout, a LinearLayout that holds a time TextView
 * and a FrameLayout. Both inflate overloads finish in bind, which looks up the time view first and
 * the FrameLayout second. If either is absent, bind throws a NullPointerException naming the first
 * id that was not found. No partial binding is ever returned.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.im.R;

public final class QsImItemMessageBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView qsImTimeView;

  /**
   * Typed as a FrameLayout, so callers can add or replace views inside it through the ViewGroup
   * API.
   */
  @NonNull
  public final FrameLayout qsImVariableView;

  private QsImItemMessageBaseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView qsImTimeView, @NonNull FrameLayout qsImVariableView) {
    this.rootView = rootView;
    this.qsImTimeView = qsImTimeView;
    this.qsImVariableView = qsImVariableView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImItemMessageBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImItemMessageBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent is dereferenced on the next line, so it must be
    // non-null.
    View root = inflater.inflate(R.layout.qs_im_item_message_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImItemMessageBaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // If both views are absent, the message names qs_im_time_view, since it is checked first.
    missingId: {
      id = R.id.qs_im_time_view;
      TextView qsImTimeView = ViewBindings.findChildViewById(rootView, id);
      if (qsImTimeView == null) {
        break missingId;
      }

      id = R.id.qs_im_variable_view;
      FrameLayout qsImVariableView = ViewBindings.findChildViewById(rootView, id);
      if (qsImVariableView == null) {
        break missingId;
      }

      // Throws a ClassCastException if the layout's root is not a LinearLayout.
      return new QsImItemMessageBaseBinding((LinearLayout) rootView, qsImTimeView,
          qsImVariableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
