/*
 * View binding for the qs_im_item_empty layout, which exposes nothing but its FrameLayout root. It
 * has no children to look up, so bind only rejects a null root and casts it.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.open.qskit.im.R;

public final class QsImItemEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private QsImItemEmptyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qs_im_item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImItemEmptyBinding bind(@NonNull View rootView) {
    // With no child ids to check, this null test is the only way bind can fail, apart from the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a FrameLayout.
    return new QsImItemEmptyBinding((FrameLayout) rootView);
  }
}
