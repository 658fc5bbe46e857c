/*
 * Binds the image list layout: a QMUILinearLayout root with a QMUIConstraintLayout album view, an
 * album icon and title, a preview text and a RecyclerView. inflate builds the layout and passes
 * the root to bind. bind finds the five children by id and either builds the binding or throws a
 * NullPointerException naming the first id it could not find. The public fields are final and
 * non-null, so they keep the views found at bind time.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.R;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

public final class QsImageActivityListBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. bind's cast fixes its type, so the layout root must be a
   * QMUILinearLayout.
   */
  @NonNull
  private final QMUILinearLayout rootView;

  @NonNull
  public final QMUIConstraintLayout qsImageListAlbum;

  @NonNull
  public final AppCompatImageView qsImageListAlbumIcon;

  @NonNull
  public final AppCompatTextView qsImageListAlbumTitle;

  @NonNull
  public final AppCompatTextView qsImageListPreview;

  @NonNull
  public final RecyclerView qsImageListView;

  private QsImageActivityListBinding(@NonNull QMUILinearLayout rootView,
      @NonNull QMUIConstraintLayout qsImageListAlbum,
      @NonNull AppCompatImageView qsImageListAlbumIcon,
      @NonNull AppCompatTextView qsImageListAlbumTitle,
      @NonNull AppCompatTextView qsImageListPreview, @NonNull RecyclerView qsImageListView) {
    this.rootView = rootView;
    this.qsImageListAlbum = qsImageListAlbum;
    this.qsImageListAlbumIcon = qsImageListAlbumIcon;
    this.qsImageListAlbumTitle = qsImageListAlbumTitle;
    this.qsImageListPreview = qsImageListPreview;
    this.qsImageListView = qsImageListView;
  }

  @Override
  @NonNull
  public QMUILinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImageActivityListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment, so the root gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImageActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root, not the parent, and
    // parent only supplies layout params here. addView below performs any attachment, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.qs_image_activity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImageActivityListBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves it pointing at the missing view. If
    // qs_image_list_preview were absent, the first three lookups succeed and the error names that
    // id.
    missingId: {
      id = R.id.qs_image_list_album;
      QMUIConstraintLayout qsImageListAlbum = ViewBindings.findChildViewById(rootView, id);
      if (qsImageListAlbum == null) {
        break missingId;
      }

      id = R.id.qs_image_list_album_icon;
      AppCompatImageView qsImageListAlbumIcon = ViewBindings.findChildViewById(rootView, id);
      if (qsImageListAlbumIcon == null) {
        break missingId;
      }

      id = R.id.qs_image_list_album_title;
      AppCompatTextView qsImageListAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (qsImageListAlbumTitle == null) {
        break missingId;
      }

      id = R.id.qs_image_list_preview;
      AppCompatTextView qsImageListPreview = ViewBindings.findChildViewById(rootView, id);
      if (qsImageListPreview == null) {
        break missingId;
      }

      id = R.id.qs_image_list_view;
      RecyclerView qsImageListView = ViewBindings.findChildViewById(rootView, id);
      if (qsImageListView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a QMUILinearLayout.
      return new QsImageActivityListBinding((QMUILinearLayout) rootView, qsImageListAlbum,
          qsImageListAlbumIcon, qsImageListAlbumTitle, qsImageListPreview, qsImageListView);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
