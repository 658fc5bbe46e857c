/*
 * Wraps the qs_item_not_support layout, whose binding exposes no child views, only its
 * ConstraintLayout root. inflate builds the tree and bind wraps the root after a null check.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.open.qskit.R;

public final class QsItemNotSupportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private QsItemNotSupportBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsItemNotSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsItemNotSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the root detached; it is added only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.qs_item_not_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsItemNotSupportBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only way a null root is reported by
    // name before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
    return new QsItemNotSupportBinding((ConstraintLayout) rootView);
  }
}
