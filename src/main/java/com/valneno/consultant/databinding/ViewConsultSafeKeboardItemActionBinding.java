/*
 * Binds the view_consult_safe_keboard_item_action layout: a QSSkinLinearLayout root with a single
 * QSSkinImageView child. Inflating goes through bind. bind throws NullPointerException naming
 * iv_action when the image is missing; otherwise it casts the root and builds the binding, which
 * holds fixed references from then on.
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
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class ViewConsultSafeKeboardItemActionBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinImageView ivAction;

  private ViewConsultSafeKeboardItemActionBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinImageView ivAction) {
    this.rootView = rootView;
    this.ivAction = ivAction;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConsultSafeKeboardItemActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the item detached with no parent; passing a parent instead lets the inflater build
    // layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConsultSafeKeboardItemActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_consult_safe_keboard_item_action, parent, false);
    // Adding is done here, after inflating detached, so the method still returns the item root
    // rather than parent. A null parent with true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConsultSafeKeboardItemActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_action;
      QSSkinImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      // Casting the root only after iv_action is found means a missing image is reported before a
      // wrong root class.
      return new ViewConsultSafeKeboardItemActionBinding((QSSkinLinearLayout) rootView, ivAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
