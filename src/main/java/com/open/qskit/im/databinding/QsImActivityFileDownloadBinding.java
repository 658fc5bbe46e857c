/*
 * View binding for the qs_im_activity_file_download layout, with a LinearLayout root and five
 * required children. Both inflate overloads end in bind, which is the only place instances are
 * built. bind looks up the children under the root in a fixed order and stops at the first one
 * that is absent, throwing a NullPointerException that names that id. It never returns a partial
 * binding, so every public field is non-null.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.im.R;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;

public final class QsImActivityFileDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIFrameLayout qsImDownloadLayout;

  @NonNull
  public final TextView qsImDownloadView;

  @NonNull
  public final ImageView qsImImageView;

  @NonNull
  public final TextView qsImTextView;

  @NonNull
  public final TextView qsImTitleView;

  /**
   * Private, so callers can get an instance only through bind, after all five lookups have
   * succeeded.
   */
  private QsImActivityFileDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIFrameLayout qsImDownloadLayout, @NonNull TextView qsImDownloadView,
      @NonNull ImageView qsImImageView, @NonNull TextView qsImTextView,
      @NonNull TextView qsImTitleView) {
    this.rootView = rootView;
    this.qsImDownloadLayout = qsImDownloadLayout;
    this.qsImDownloadView = qsImDownloadView;
    this.qsImImageView = qsImImageView;
    this.qsImTextView = qsImTextView;
    this.qsImTitleView = qsImTitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImActivityFileDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root receives no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImActivityFileDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it; attaching is done
    // by hand below. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.qs_im_activity_file_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImActivityFileDownloadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // For example, if qs_im_download_layout and qs_im_download_view are found but qs_im_image_view
    // is not, id still holds R.id.qs_im_image_view when control reaches the throw.
    missingId: {
      id = R.id.qs_im_download_layout;
      QMUIFrameLayout qsImDownloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (qsImDownloadLayout == null) {
        break missingId;
      }

      id = R.id.qs_im_download_view;
      TextView qsImDownloadView = ViewBindings.findChildViewById(rootView, id);
      if (qsImDownloadView == null) {
        break missingId;
      }

      id = R.id.qs_im_image_view;
      ImageView qsImImageView = ViewBindings.findChildViewById(rootView, id);
      if (qsImImageView == null) {
        break missingId;
      }

      id = R.id.qs_im_text_view;
      TextView qsImTextView = ViewBindings.findChildViewById(rootView, id);
      if (qsImTextView == null) {
        break missingId;
      }

      id = R.id.qs_im_title_view;
      TextView qsImTitleView = ViewBindings.findChildViewById(rootView, id);
      if (qsImTitleView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, otherwise this cast throws a ClassCastException
      // even when all children are present.
      return new QsImActivityFileDownloadBinding((LinearLayout) rootView, qsImDownloadLayout,
          qsImDownloadView, qsImImageView, qsImTextView, qsImTitleView);
    }
    // getResourceName gives the full package:type/entry name, which makes the message identify the
    // missing view exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
