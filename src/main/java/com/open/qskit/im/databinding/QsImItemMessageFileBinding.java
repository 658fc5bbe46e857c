/*
 * Wraps the qs_im_item_message_file layout in a holder whose final fields give callers the root
 * and its image, size and title views without repeated lookups. Both inflate overloads create the
 * layout and pass its root to bind. bind can also wrap a view inflated elsewhere. It either
 * returns a complete holder or throws, so no field is ever left null.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.im.R;

public final class QsImItemMessageFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root: bind casts the root itself instead of searching for a child, so this
   * field and getRoot() return the same layout.
   */
  @NonNull
  public final ConstraintLayout qsImFileView;

  @NonNull
  public final ImageView qsImImageView;

  @NonNull
  public final TextView qsImSizeView;

  @NonNull
  public final TextView qsImTitleView;

  private QsImItemMessageFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout qsImFileView, @NonNull ImageView qsImImageView,
      @NonNull TextView qsImSizeView, @NonNull TextView qsImTitleView) {
    this.rootView = rootView;
    this.qsImFileView = qsImFileView;
    this.qsImImageView = qsImImageView;
    this.qsImSizeView = qsImSizeView;
    this.qsImTitleView = qsImTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImItemMessageFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImItemMessageFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off keeps the returned view as the layout's own root, because
    // LayoutInflater would return the parent if asked to attach. Attaching is then done by hand
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.qs_im_item_message_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImItemMessageFileBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id left in `id`.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any child id is checked.
      ConstraintLayout qsImFileView = (ConstraintLayout) rootView;

      id = R.id.qs_im_image_view;
      ImageView qsImImageView = ViewBindings.findChildViewById(rootView, id);
      if (qsImImageView == null) {
        break missingId;
      }

      // If the image view is found but this one is not, id still holds R.id.qs_im_size_view at the
      // break. The exception then names the size view, and the title lookup never runs.
      id = R.id.qs_im_size_view;
      TextView qsImSizeView = ViewBindings.findChildViewById(rootView, id);
      if (qsImSizeView == null) {
        break missingId;
      }

      id = R.id.qs_im_title_view;
      TextView qsImTitleView = ViewBindings.findChildViewById(rootView, id);
      if (qsImTitleView == null) {
        break missingId;
      }

      return new QsImItemMessageFileBinding((ConstraintLayout) rootView, qsImFileView,
          qsImImageView, qsImSizeView, qsImTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
