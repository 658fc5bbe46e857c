/*
 * Binds the four child views of a single style item layout under a ConstraintLayout root: two
 * image views, a QSSkinView and a QMUILoadingView. inflate creates the layout and passes its root
 * to bind. bind looks up each view by ID and either returns a binding holding all four or throws
 * for the first one missing. Each call creates a new binding tied only to the tree it was given.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinView;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public final class JdColumnVideoCoverStyleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLoaded;

  @NonNull
  public final QSSkinView loadingMark;

  @NonNull
  public final QMUILoadingView loadingView;

  @NonNull
  public final AppCompatImageView styleImage;

  /**
   * Only bind calls this, after checking that none of the four views is null.
   */
  private JdColumnVideoCoverStyleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivLoaded, @NonNull QSSkinView loadingMark,
      @NonNull QMUILoadingView loadingView, @NonNull AppCompatImageView styleImage) {
    this.rootView = rootView;
    this.ivLoaded = ivLoaded;
    this.loadingMark = loadingMark;
    this.loadingView = loadingView;
    this.styleImage = styleImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdColumnVideoCoverStyleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdColumnVideoCoverStyleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, only supplies layout params here; attaching happens after inflation so that
    // bind receives the item root rather than parent.
    View root = inflater.inflate(R.layout.jd_column_video_cover_style_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdColumnVideoCoverStyleItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup exits this block with id naming the missing view. For example, with
    // loading_view absent, iv_loaded and loading_mark pass, style_image is never checked, and the
    // error names loading_view.
    missingId: {
      id = R.id.iv_loaded;
      AppCompatImageView ivLoaded = ViewBindings.findChildViewById(rootView, id);
      if (ivLoaded == null) {
        break missingId;
      }

      id = R.id.loading_mark;
      QSSkinView loadingMark = ViewBindings.findChildViewById(rootView, id);
      if (loadingMark == null) {
        break missingId;
      }

      id = R.id.loading_view;
      QMUILoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.style_image;
      AppCompatImageView styleImage = ViewBindings.findChildViewById(rootView, id);
      if (styleImage == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the view passed to bind is a
      // ConstraintLayout.
      return new JdColumnVideoCoverStyleItemBinding((ConstraintLayout) rootView, ivLoaded,
          loadingMark, loadingView, styleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
