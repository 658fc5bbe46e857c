/*
 * Binds the preview layout, which pairs a PhotoView with a ProgressBar under a ConstraintLayout
 * root. inflate creates the layout, and bind finds both views by id, throwing a
 * NullPointerException naming whichever id is missing first.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.open.qskit.R;

public final class QsImageFragmentPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhotoView qsImagePreview;

  @NonNull
  public final ProgressBar qsImagePreviewLoading;

  /**
   * Private, so a binding exists only after bind has found both views.
   */
  private QsImageFragmentPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView qsImagePreview, @NonNull ProgressBar qsImagePreviewLoading) {
    this.rootView = rootView;
    this.qsImagePreview = qsImagePreview;
    this.qsImagePreviewLoading = qsImagePreviewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImageFragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImageFragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned, and parent only supplies layout
    // params. Attaching through addView needs parent to be non-null.
    View root = inflater.inflate(R.layout.qs_image_fragment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImageFragmentPreviewBinding bind(@NonNull View rootView) {
    int id;
    // The preview is looked up first, so if both views are missing the error names
    // qs_image_preview. id is set before each lookup so the error can name the one that failed.
    missingId: {
      id = R.id.qs_image_preview;
      PhotoView qsImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (qsImagePreview == null) {
        break missingId;
      }

      id = R.id.qs_image_preview_loading;
      ProgressBar qsImagePreviewLoading = ViewBindings.findChildViewById(rootView, id);
      if (qsImagePreviewLoading == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new QsImageFragmentPreviewBinding((ConstraintLayout) rootView, qsImagePreview,
          qsImagePreviewLoading);
    }
    // Only reached by a break, with id holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
