/*
 * Binds the jd_consult_process_record_single_view layout, whose root must be a QSSkinLinearLayout,
 * to two typed fields: the RecyclerView rvItems and the label tvLabel. Both inflate methods create
 * the tree and pass its root to bind. bind finds rv_items and then tv_label, and throws a
 * NullPointerException naming the first one missing, so no returned binding has a null field.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdConsultProcessRecordSingleViewBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final QSSkinTextView tvLabel;

  /**
   * Only bind calls this private constructor, after both lookups have succeeded.
   */
  private JdConsultProcessRecordSingleViewBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull RecyclerView rvItems, @NonNull QSSkinTextView tvLabel) {
    this.rootView = rootView;
    this.rvItems = rvItems;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdConsultProcessRecordSingleViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdConsultProcessRecordSingleViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params. Attaching is done by the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.jd_consult_process_record_single_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdConsultProcessRecordSingleViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // If rv_items is missing, id is left at R.id.rv_items and tv_label is never looked up.
    missingId: {
      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tv_label;
      QSSkinTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new JdConsultProcessRecordSingleViewBinding((QSSkinLinearLayout) rootView, rvItems,
          tvLabel);
    }
    // Turns the id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
