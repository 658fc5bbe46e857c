/*
 * View binding for a card message in the qs_im_item_message_card layout. Its ConstraintLayout root
 * doubles as the card view, alongside an image and two text views. The inflate overloads inflate
 * the layout and pass it to bind. bind takes the card view straight from the root and looks up the
 * other three children in order. If one of them is absent, bind throws a NullPointerException
 * naming that id.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.im.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class QsImItemMessageCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object that getRoot returns, because bind assigns the root to it instead of
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout qsImCardView;

  @NonNull
  public final QMUIRadiusImageView qsImImageView;

  @NonNull
  public final TextView qsImTextView;

  @NonNull
  public final TextView qsImTitleView;

  private QsImItemMessageCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout qsImCardView, @NonNull QMUIRadiusImageView qsImImageView,
      @NonNull TextView qsImTextView, @NonNull TextView qsImTitleView) {
    this.rootView = rootView;
    this.qsImCardView = qsImCardView;
    this.qsImImageView = qsImImageView;
    this.qsImTextView = qsImTextView;
    this.qsImTitleView = qsImTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImItemMessageCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImItemMessageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because it is used for addView on the
    // next line.
    View root = inflater.inflate(R.layout.qs_im_item_message_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImItemMessageCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The card view is the root itself, so no id is set and no lookup can fail for it. A root
      // that is not a ConstraintLayout throws a ClassCastException here, before any child is
      // checked.
      ConstraintLayout qsImCardView = (ConstraintLayout) rootView;

      // qs_im_image_view is the first id checked, so when several children are absent the message
      // names it.
      id = R.id.qs_im_image_view;
      QMUIRadiusImageView qsImImageView = ViewBindings.findChildViewById(rootView, id);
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

      // The root is passed twice, once as rootView and once as qsImCardView.
      return new QsImItemMessageCardBinding((ConstraintLayout) rootView, qsImCardView,
          qsImImageView, qsImTextView, qsImTitleView);
    }
    // A break is the only way to reach this line, so id is always one of the three looked-up
    // children.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
