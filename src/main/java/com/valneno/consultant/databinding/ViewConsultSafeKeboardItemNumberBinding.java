/*
 * Binds the view_consult_safe_keboard_item_number layout: a QSSkinLinearLayout root whose
 * QSSkinTextView child is exposed as number. Both inflate overloads inflate detached, optionally
 * add the root to parent, and call bind. bind throws NullPointerException naming the number ID
 * when that text view is missing.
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

public final class ViewConsultSafeKeboardItemNumberBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  /**
   * Bound by the ID number; a view of another class under that ID fails with ClassCastException in
   * bind.
   */
  @NonNull
  public final QSSkinTextView number;

  private ViewConsultSafeKeboardItemNumberBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinTextView number) {
    this.rootView = rootView;
    this.number = number;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConsultSafeKeboardItemNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConsultSafeKeboardItemNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from parent's layout
    // params without attaching it yet.
    View root = inflater.inflate(R.layout.view_consult_safe_keboard_item_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConsultSafeKeboardItemNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.number;
      QSSkinTextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // The root cast happens after the lookup, so a root that is not a QSSkinLinearLayout raises
      // ClassCastException only when the number view was found.
      return new ViewConsultSafeKeboardItemNumberBinding((QSSkinLinearLayout) rootView, number);
    }
    // For example, a layout without this view yields "Missing required view with ID:
    // com.valneno.consultant:id/number".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through the break, so id is R.id.number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
