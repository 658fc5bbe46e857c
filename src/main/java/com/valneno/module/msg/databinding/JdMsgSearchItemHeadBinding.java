/*
 * Keeps typed references to the views of the jd_msg_search_item_head layout. Both inflate
 * overloads inflate the layout and pass its root to bind, which finds the arrow, image and title
 * children by id and builds the instance. bind can also be called on a root that is already
 * inflated, and all four references are fixed at construction.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinRadiusImageView;

public final class JdMsgSearchItemHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinImageView arrowView;

  @NonNull
  public final QSSkinRadiusImageView imageView;

  @NonNull
  public final TextView titleView;

  private JdMsgSearchItemHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinImageView arrowView, @NonNull QSSkinRadiusImageView imageView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.arrowView = arrowView;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgSearchItemHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied and the returned view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgSearchItemHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params, but attachToRoot stays false so attaching is
    // done below; attachToParent true needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.jd_msg_search_item_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgSearchItemHeadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.arrowView;
      QSSkinImageView arrowView = ViewBindings.findChildViewById(rootView, id);
      if (arrowView == null) {
        break missingId;
      }

      id = R.id.imageView;
      QSSkinRadiusImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new JdMsgSearchItemHeadBinding((ConstraintLayout) rootView, arrowView, imageView,
          titleView);
    }
    // Each id is set before its search, so id holds the first missing view in the order arrow,
    // image, title; for example, a layout without titleView puts titleView's full resource name in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
