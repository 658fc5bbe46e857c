/*
 * Binds the views of the qs_camera_activity layout: a ConstraintLayout root with a JCameraView, a
 * close image and a QSStatusBar. inflate builds the view tree and hands it to bind, or a caller
 * passes an existing root to bind. Every field is looked up once at bind time. A binding is only
 * returned when all three are found, otherwise bind throws a NullPointerException with the missing
 * view's resource name.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.R;
import com.open.qskit.image.camera.view.JCameraView;
import com.open.qskit.view.QSStatusBar;

public final class QsCameraActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JCameraView cameraView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final QSStatusBar statusBar;

  private QsCameraActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull JCameraView cameraView, @NonNull AppCompatImageView closeView,
      @NonNull QSStatusBar statusBar) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.closeView = closeView;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsCameraActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsCameraActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-based layout params without
    // adding it. The view is added afterwards only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.qs_camera_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsCameraActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order. The first one that returns null leaves the block with id still
    // set to its own ID, which skips the constructor.
    missingId: {
      id = R.id.cameraView;
      JCameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.closeView;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.statusBar;
      QSStatusBar statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the passed view is not a
      // ConstraintLayout.
      return new QsCameraActivityBinding((ConstraintLayout) rootView, cameraView, closeView,
          statusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
