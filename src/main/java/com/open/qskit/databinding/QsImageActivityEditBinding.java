/*
 * Binds the image edit layout, which holds a QSCropImageView alongside cancel and enter texts and
 * a rotate image under a ConstraintLayout root. inflate creates the layout under an optional
 * parent. bind then resolves the four child views by id and throws a NullPointerException naming
 * the first missing id, so a binding exists only once all four are found.
 */
package com.open.qskit.databinding;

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

import com.open.qskit.R;
import com.open.qskit.image.edit.QSCropImageView;

public final class QsImageActivityEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView qsImageCancelView;

  @NonNull
  public final QSCropImageView qsImageEditCrop;

  @NonNull
  public final TextView qsImageEnterView;

  @NonNull
  public final ImageView qsImageRotateView;

  /**
   * Called only by bind, after every argument has been checked non-null.
   */
  private QsImageActivityEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView qsImageCancelView, @NonNull QSCropImageView qsImageEditCrop,
      @NonNull TextView qsImageEnterView, @NonNull ImageView qsImageRotateView) {
    this.rootView = rootView;
    this.qsImageCancelView = qsImageCancelView;
    this.qsImageEditCrop = qsImageEditCrop;
    this.qsImageEnterView = qsImageEnterView;
    this.qsImageRotateView = qsImageRotateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImageActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImageActivityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached, with parent supplying only layout params, and then calling addView keeps
    // the returned view the layout root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.qs_image_activity_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImageActivityEditBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the first null result breaks out with id still set to it.
    // For instance, a missing qs_image_enter_view is reported even if qs_image_rotate_view is also
    // missing.
    missingId: {
      id = R.id.qs_image_cancel_view;
      TextView qsImageCancelView = ViewBindings.findChildViewById(rootView, id);
      if (qsImageCancelView == null) {
        break missingId;
      }

      id = R.id.qs_image_edit_crop;
      QSCropImageView qsImageEditCrop = ViewBindings.findChildViewById(rootView, id);
      if (qsImageEditCrop == null) {
        break missingId;
      }

      id = R.id.qs_image_enter_view;
      TextView qsImageEnterView = ViewBindings.findChildViewById(rootView, id);
      if (qsImageEnterView == null) {
        break missingId;
      }

      id = R.id.qs_image_rotate_view;
      ImageView qsImageRotateView = ViewBindings.findChildViewById(rootView, id);
      if (qsImageRotateView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new QsImageActivityEditBinding((ConstraintLayout) rootView, qsImageCancelView,
          qsImageEditCrop, qsImageEnterView, qsImageRotateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
