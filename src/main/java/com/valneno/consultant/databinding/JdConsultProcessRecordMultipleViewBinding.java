/*
 * Binds a labelled list layout whose root is a linear skin layout holding a label and a
 * RecyclerView. inflate builds the layout and passes its root to bind. bind finds the list first
 * and the label second; a missing id ends the search and is reported by name in a
 * NullPointerException.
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

public final class JdConsultProcessRecordMultipleViewBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final QSSkinTextView tvLabel;

  private JdConsultProcessRecordMultipleViewBinding(@NonNull QSSkinLinearLayout rootView,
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
  public static JdConsultProcessRecordMultipleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the list layout gets no container layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdConsultProcessRecordMultipleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the root detached whatever the caller asks, so the addView below is the
    // single attach point. A true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.jd_consult_process_record_multiple_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdConsultProcessRecordMultipleViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      // Looked up by tv_label, a different resource from the tvLabel id used by the single
      // input-view binding.
      id = R.id.tv_label;
      QSSkinTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // Both children were found by now; the root must be a QSSkinLinearLayout or this cast throws
      // ClassCastException.
      return new JdConsultProcessRecordMultipleViewBinding((QSSkinLinearLayout) rootView, rvItems,
          tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
