/*
 * Wraps the qs_im_item_message_quote layout, rooted at a skinned LinearLayout, in a holder
 * exposing a file icon, an image frame with a rounded image and a play icon, and a skinned text
 * view. The inflate overloads create the layout and pass its root to bind. bind resolves the five
 * children in a fixed order and either returns the full holder or throws, naming the first missing
 * id. Fields are final and set once by the private constructor.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.im.R;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinRadiusImageView;
import com.open.qskit.skin.view.QSSkinTextView;

public final class QsImItemMessageQuoteBinding implements ViewBinding {
  /**
   * Declared as the skinned LinearLayout subtype, so getRoot() returns it without a cast by
   * callers.
   */
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinImageView fileView;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final QSSkinRadiusImageView imageView;

  @NonNull
  public final ImageView playView;

  @NonNull
  public final QSSkinTextView textView;

  private QsImItemMessageQuoteBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinImageView fileView, @NonNull FrameLayout imageLayout,
      @NonNull QSSkinRadiusImageView imageView, @NonNull ImageView playView,
      @NonNull QSSkinTextView textView) {
    this.rootView = rootView;
    this.fileView = fileView;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.playView = playView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImItemMessageQuoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImItemMessageQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so this returns the layout root, not the parent. The manual
    // addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.qs_im_item_message_quote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImItemMessageQuoteBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id left in `id`.
    int id;
    missingId: {
      // Lookups run fileView, imageLayout, imageView, playView, textView. For example, with
      // fileView and imageLayout present but imageView absent, id ends as R.id.imageView, and
      // playView and textView are never searched for.
      id = R.id.fileView;
      QSSkinImageView fileView = ViewBindings.findChildViewById(rootView, id);
      if (fileView == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      // The lookup is typed by the local variable, so a view with this id that is not a
      // QSSkinRadiusImageView fails with ClassCastException rather than the missing-id exception.
      id = R.id.imageView;
      QSSkinRadiusImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.playView;
      ImageView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.textView;
      QSSkinTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast to QSSkinLinearLayout only after all five lookups succeed.
      return new QsImItemMessageQuoteBinding((QSSkinLinearLayout) rootView, fileView, imageLayout,
          imageView, playView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
