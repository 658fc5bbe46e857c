/*
 * View binding for the qs_im_item_header_refresh layout, which has a FrameLayout root holding a
 * single QMUILoadingView. The inflate overloads inflate the layout and hand the root to bind. bind
 * either returns a binding with the loading view set or throws a NullPointerException that names
 * qs_im_loading_view.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.im.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public final class QsImItemHeaderRefreshBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final QMUILoadingView qsImLoadingView;

  private QsImItemHeaderRefreshBinding(@NonNull FrameLayout rootView,
      @NonNull QMUILoadingView qsImLoadingView) {
    this.rootView = rootView;
    this.qsImLoadingView = qsImLoadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImItemHeaderRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload, which returns a detached view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImItemHeaderRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.qs_im_item_header_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImItemHeaderRefreshBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Because there is only one lookup, a failure here can only ever name qs_im_loading_view.
    missingId: {
      id = R.id.qs_im_loading_view;
      QMUILoadingView qsImLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (qsImLoadingView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new QsImItemHeaderRefreshBinding((FrameLayout) rootView, qsImLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
