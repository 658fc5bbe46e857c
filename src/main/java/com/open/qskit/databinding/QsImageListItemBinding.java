/*
 * Binds the qs_image_list_item layout, which has a ConstraintLayout root with four required
 * children: durationView, a select AppCompatImageView, the item ImageView and a plain mask View.
 * inflate builds the tree and passes its root to bind. bind looks the four children up in a fixed
 * order and either returns the holder or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.R;
import com.open.qskit.skin.view.QSSkinButtonView;

public final class QsImageListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinButtonView durationView;

  @NonNull
  public final AppCompatImageView qsImageBrowserSelect;

  @NonNull
  public final ImageView qsImageItem;

  @NonNull
  public final View qsImageMask;

  private QsImageListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinButtonView durationView,
      @NonNull AppCompatImageView qsImageBrowserSelect, @NonNull ImageView qsImageItem,
      @NonNull View qsImageMask) {
    this.rootView = rootView;
    this.durationView = durationView;
    this.qsImageBrowserSelect = qsImageBrowserSelect;
    this.qsImageItem = qsImageItem;
    this.qsImageMask = qsImageMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; false keeps the root detached, so bind searches
    // under the item's own root.
    View root = inflater.inflate(R.layout.qs_image_list_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImageListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // Leaving this block early skips the return, so control falls through to the throw with id
    // still set to the lookup that failed; if all three image views resolve but the mask is
    // absent, the message names qs_image_mask.
    missingId: {
      id = R.id.durationView;
      QSSkinButtonView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.qs_image_browser_select;
      AppCompatImageView qsImageBrowserSelect = ViewBindings.findChildViewById(rootView, id);
      if (qsImageBrowserSelect == null) {
        break missingId;
      }

      id = R.id.qs_image_item;
      ImageView qsImageItem = ViewBindings.findChildViewById(rootView, id);
      if (qsImageItem == null) {
        break missingId;
      }

      id = R.id.qs_image_mask;
      View qsImageMask = ViewBindings.findChildViewById(rootView, id);
      if (qsImageMask == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, otherwise a
      // ClassCastException is raised.
      return new QsImageListItemBinding((ConstraintLayout) rootView, durationView,
          qsImageBrowserSelect, qsImageItem, qsImageMask);
    }
    // The resource name in its full package:type/entry form goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
