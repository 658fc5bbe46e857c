/*
 * Binds the qs_image_album_item layout: a ConstraintLayout root with a check image, a count text,
 * an image, a name text and a FrameLayout. inflate creates the layout, and bind looks up the five
 * child views by id. bind throws a NullPointerException naming the first absent one, so only a
 * fully resolved set of views produces a binding.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.R;

public final class QsImageAlbumItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView qsImageAlbumCheck;

  @NonNull
  public final AppCompatTextView qsImageAlbumCount;

  @NonNull
  public final AppCompatImageView qsImageAlbumImage;

  @NonNull
  public final AppCompatTextView qsImageAlbumName;

  /**
   * The same id name is bound in the image list layout, where it is a QMUIConstraintLayout. Each
   * binding looks it up only under its own root view, so here it must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout qsImageListAlbum;

  /**
   * Private. bind calls it only after all five lookups return non-null views.
   */
  private QsImageAlbumItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView qsImageAlbumCheck,
      @NonNull AppCompatTextView qsImageAlbumCount,
      @NonNull AppCompatImageView qsImageAlbumImage,
      @NonNull AppCompatTextView qsImageAlbumName,
      @NonNull FrameLayout qsImageListAlbum) {
    this.rootView = rootView;
    this.qsImageAlbumCheck = qsImageAlbumCheck;
    this.qsImageAlbumCount = qsImageAlbumCount;
    this.qsImageAlbumImage = qsImageAlbumImage;
    this.qsImageAlbumName = qsImageAlbumName;
    this.qsImageListAlbum = qsImageListAlbum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImageAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImageAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding manually keeps the return value the layout root and lets
    // parent supply layout params. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.qs_image_album_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImageAlbumItemBinding bind(@NonNull View rootView) {
    int id;
    // The break exits with id set to the lookup that failed, so the message names the first
    // missing view in this order. A missing qs_image_album_count is reported even if
    // qs_image_album_name is also missing.
    missingId: {
      id = R.id.qs_image_album_check;
      AppCompatImageView qsImageAlbumCheck = ViewBindings.findChildViewById(rootView, id);
      if (qsImageAlbumCheck == null) {
        break missingId;
      }

      id = R.id.qs_image_album_count;
      AppCompatTextView qsImageAlbumCount = ViewBindings.findChildViewById(rootView, id);
      if (qsImageAlbumCount == null) {
        break missingId;
      }

      id = R.id.qs_image_album_image;
      AppCompatImageView qsImageAlbumImage = ViewBindings.findChildViewById(rootView, id);
      if (qsImageAlbumImage == null) {
        break missingId;
      }

      id = R.id.qs_image_album_name;
      AppCompatTextView qsImageAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (qsImageAlbumName == null) {
        break missingId;
      }

      id = R.id.qs_image_list_album;
      FrameLayout qsImageListAlbum = ViewBindings.findChildViewById(rootView, id);
      if (qsImageListAlbum == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout, otherwise ClassCastException.
      return new QsImageAlbumItemBinding((ConstraintLayout) rootView, qsImageAlbumCheck,
          qsImageAlbumCount, qsImageAlbumImage, qsImageAlbumName, qsImageListAlbum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
