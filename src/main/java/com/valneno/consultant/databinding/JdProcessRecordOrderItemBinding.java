/*
 * Binds the jd_process_record_order_item layout, whose root is itself a skinned linear layout, to
 * two skinned linear layouts and two skinned text views. Callers may inflate it or pass an already
 * inflated view to bind. Both paths return a binding whose four child fields are set once and
 * never null, or they throw when the layout lacks one of them.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdProcessRecordOrderItemBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinLinearLayout btnEdit;

  @NonNull
  public final QSSkinLinearLayout btnPreview;

  @NonNull
  public final QSSkinTextView tvTime;

  @NonNull
  public final QSSkinTextView tvTitle;

  private JdProcessRecordOrderItemBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinLinearLayout btnEdit, @NonNull QSSkinLinearLayout btnPreview,
      @NonNull QSSkinTextView tvTime, @NonNull QSSkinTextView tvTitle) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnPreview = btnPreview;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdProcessRecordOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdProcessRecordOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.jd_process_record_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdProcessRecordOrderItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // The four lookups share one exit: each failed check stores its own id and breaks here. So
    // btn_edit is reported first when the layout has none of these children.
    missingId: {
      QSSkinLinearLayout btnEdit = ViewBindings.findChildViewById(rootView, R.id.btn_edit);
      if (btnEdit == null) {
        id = R.id.btn_edit;
        break missingId;
      }

      QSSkinLinearLayout btnPreview = ViewBindings.findChildViewById(rootView, R.id.btn_preview);
      if (btnPreview == null) {
        id = R.id.btn_preview;
        break missingId;
      }

      QSSkinTextView tvTime = ViewBindings.findChildViewById(rootView, R.id.tv_time);
      if (tvTime == null) {
        id = R.id.tv_time;
        break missingId;
      }

      QSSkinTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }

      // The root cast to the skinned linear layout type is the same object bind received, so
      // getRoot returns that view unchanged.
      return new JdProcessRecordOrderItemBinding((QSSkinLinearLayout) rootView, btnEdit, btnPreview,
          tvTime, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
