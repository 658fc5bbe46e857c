/*
 * Wraps the qs_im_item_message_image layout in a holder exposing the root layout, a main image, a
 * mark image and a QMUI loading view as final fields. The inflate overloads create the layout and
 * pass its root to bind. bind checks the three children in a fixed order and then either builds
 * the holder through the private constructor or throws, naming the first id it could not find.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.im.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public final class QsImItemMessageImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, so it and getRoot() hold the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout qsImImageLayout;

  @NonNull
  public final ImageView qsImImageMarkView;

  @NonNull
  public final ImageView qsImImageView;

  @NonNull
  public final QMUILoadingView qsImLoadingView;

  private QsImItemMessageImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout qsImImageLayout, @NonNull ImageView qsImImageMarkView,
      @NonNull ImageView qsImImageView, @NonNull QMUILoadingView qsImLoadingView) {
    this.rootView = rootView;
    this.qsImImageLayout = qsImImageLayout;
    this.qsImImageMarkView = qsImImageMarkView;
    this.qsImImageView = qsImImageView;
    this.qsImLoadingView = qsImLoadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImItemMessageImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImItemMessageImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so this call returns the layout root rather than the parent.
    // The optional addView below therefore requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.qs_im_item_message_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImItemMessageImageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id left in `id`.
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root of another type fails with
      // ClassCastException rather than with a missing-id message.
      ConstraintLayout qsImImageLayout = (ConstraintLayout) rootView;

      id = R.id.qs_im_image_mark_view;
      ImageView qsImImageMarkView = ViewBindings.findChildViewById(rootView, id);
      if (qsImImageMarkView == null) {
        break missingId;
      }

      id = R.id.qs_im_image_view;
      ImageView qsImImageView = ViewBindings.findChildViewById(rootView, id);
      if (qsImImageView == null) {
        break missingId;
      }

      // The loading view is checked last. If both it and the mark view are absent, the exception
      // names only the mark view's id, since the break happens at the first failure.
      id = R.id.qs_im_loading_view;
      QMUILoadingView qsImLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (qsImLoadingView == null) {
        break missingId;
      }

      return new QsImItemMessageImageBinding((ConstraintLayout) rootView, qsImImageLayout,
          qsImImageMarkView, qsImImageView, qsImLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
