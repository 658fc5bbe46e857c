/*
 * Holds typed references to the views of the jd_ai_tank_item_uploading layout: a ConstraintLayout
 * root with two TextViews, an ImageView, a plain View and a QSSkinImageView called statusView. The
 * two inflate overloads and bind form one path: inflate creates the tree, bind checks each child
 * by id, and the private constructor stores them. A returned binding therefore always has all five
 * views.
 */
package com.valneno.module.ai.databinding;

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

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinImageView;

@SuppressWarnings("unused")
public final class JdAiTankItemUploadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView desView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View lineView;

  @NonNull
  public final QSSkinImageView statusView;

  @NonNull
  public final TextView titleView;

  private JdAiTankItemUploadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView desView, @NonNull ImageView imageView, @NonNull View lineView,
      @NonNull QSSkinImageView statusView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.desView = desView;
    this.imageView = imageView;
    this.lineView = lineView;
    this.statusView = statusView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankItemUploadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankItemUploadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params and attaches by hand, because inflating with
    // attachToRoot true would return the parent rather than this root. The single-argument inflate
    // uses a null parent and does not attach.
    View root = inflater.inflate(R.layout.jd_ai_tank_item_uploading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankItemUploadingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    // Lookups run desView, imageView, lineView, statusView, titleView. For example, if only
    // statusView is absent, the first three succeed, id becomes R.id.statusView, and the message
    // names statusView while titleView is never searched.
    missingId: {
      id = R.id.desView;
      TextView desView = ViewBindings.findChildViewById(rootView, id);
      if (desView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.statusView;
      QSSkinImageView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new JdAiTankItemUploadingBinding((ConstraintLayout) rootView, desView, imageView,
          lineView, statusView, titleView);
    }
    // Reached only through a break, so id always names a view that was looked up and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
