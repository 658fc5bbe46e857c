/*
 * Holds the views of the banner image layout: a skinnable frame root with two image views, one for
 * the image and one for a tag. Both inflate overloads end in bind. bind looks up each child by id
 * and either builds the holder or throws, naming the first id it could not find.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.open.qskit.skin.view.QSSkinFrameLayout;

/**
 * View binding for layout <b>jd_common_view_banner_image.xml</b>
 */
public final class JdCommonViewBannerImageBinding implements ViewBinding {
  @NonNull
  private final QSSkinFrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView tagView;

  private JdCommonViewBannerImageBinding(@NonNull QSSkinFrameLayout rootView,
      @NonNull ImageView imageView, @NonNull ImageView tagView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public QSSkinFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonViewBannerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonViewBannerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params. When attaching
    // is asked for, it happens on the next line with addView, and a null parent then fails there.
    View root = inflater.inflate(R.layout.jd_common_view_banner_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonViewBannerImageBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a missing child breaks out while id still holds the id that failed. The code
    // after the block turns that id into its resource name for the error message.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tagView;
      ImageView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a QSSkinFrameLayout; any other root view throws
      // ClassCastException here.
      return new JdCommonViewBannerImageBinding((QSSkinFrameLayout) rootView, imageView, tagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
