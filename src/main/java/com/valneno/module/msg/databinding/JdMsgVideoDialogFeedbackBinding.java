/*
 * Gives typed access to the views of the jd_msg_video_dialog_feedback layout, whose root is a
 * NestedScrollView. Either inflate overload inflates the layout and passes the root to bind, and
 * bind can also be called on a tree inflated elsewhere. bind resolves thirteen views below the
 * root by ID in a fixed order and builds the object only if all of them are present. Otherwise it
 * throws, naming the first missing ID, so every public field of a returned binding is non-null.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinEditText;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMsgVideoDialogFeedbackBinding implements ViewBinding {
  /**
   * The NestedScrollView root is not one of the thirteen looked-up views; it is reached only
   * through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final QSSkinImageView badImageView;

  @NonNull
  public final QSSkinTextView badTextView;

  @NonNull
  public final QSSkinLinearLayout badView;

  @NonNull
  public final QSSkinTextView countView;

  @NonNull
  public final QSSkinEditText editView;

  @NonNull
  public final QSSkinImageView goodImageView;

  @NonNull
  public final QSSkinTextView goodTextView;

  @NonNull
  public final QSSkinLinearLayout goodView;

  /**
   * Typed as a plain TextView, unlike countView, so bind accepts any TextView subclass that
   * carries this ID.
   */
  @NonNull
  public final TextView maxCountView;

  @NonNull
  public final QSSkinConstraintLayout moreEditLayout;

  /**
   * Also a plain TextView, so only TextView methods are available through this field without a
   * cast.
   */
  @NonNull
  public final TextView moreTitleView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout tagLayout;

  /**
   * Stores references only; every null check happens in bind before this is called.
   */
  private JdMsgVideoDialogFeedbackBinding(@NonNull NestedScrollView rootView,
      @NonNull QSSkinImageView badImageView, @NonNull QSSkinTextView badTextView,
      @NonNull QSSkinLinearLayout badView, @NonNull QSSkinTextView countView,
      @NonNull QSSkinEditText editView, @NonNull QSSkinImageView goodImageView,
      @NonNull QSSkinTextView goodTextView, @NonNull QSSkinLinearLayout goodView,
      @NonNull TextView maxCountView, @NonNull QSSkinConstraintLayout moreEditLayout,
      @NonNull TextView moreTitleView, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout tagLayout) {
    this.rootView = rootView;
    this.badImageView = badImageView;
    this.badTextView = badTextView;
    this.badView = badView;
    this.countView = countView;
    this.editView = editView;
    this.goodImageView = goodImageView;
    this.goodTextView = goodTextView;
    this.goodView = goodView;
    this.maxCountView = maxCountView;
    this.moreEditLayout = moreEditLayout;
    this.moreTitleView = moreTitleView;
    this.recyclerView = recyclerView;
    this.tagLayout = tagLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgVideoDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent layout params, and the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgVideoDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added by hand below so that bind
    // gets the NestedScrollView and not the parent that attaching inflation would return. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.jd_msg_video_dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgVideoDialogFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id at the missing view, and no view after it in
    // the order is looked up.
    missingId: {
      id = R.id.badImageView;
      QSSkinImageView badImageView = ViewBindings.findChildViewById(rootView, id);
      if (badImageView == null) {
        break missingId;
      }

      id = R.id.badTextView;
      QSSkinTextView badTextView = ViewBindings.findChildViewById(rootView, id);
      if (badTextView == null) {
        break missingId;
      }

      id = R.id.badView;
      QSSkinLinearLayout badView = ViewBindings.findChildViewById(rootView, id);
      if (badView == null) {
        break missingId;
      }

      id = R.id.countView;
      QSSkinTextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.editView;
      QSSkinEditText editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.goodImageView;
      QSSkinImageView goodImageView = ViewBindings.findChildViewById(rootView, id);
      if (goodImageView == null) {
        break missingId;
      }

      id = R.id.goodTextView;
      QSSkinTextView goodTextView = ViewBindings.findChildViewById(rootView, id);
      if (goodTextView == null) {
        break missingId;
      }

      id = R.id.goodView;
      QSSkinLinearLayout goodView = ViewBindings.findChildViewById(rootView, id);
      if (goodView == null) {
        break missingId;
      }

      id = R.id.maxCountView;
      // Because the cast target is TextView, any TextView subclass with this ID passes, while a
      // view that is not a TextView throws ClassCastException here.
      TextView maxCountView = ViewBindings.findChildViewById(rootView, id);
      if (maxCountView == null) {
        break missingId;
      }

      id = R.id.moreEditLayout;
      QSSkinConstraintLayout moreEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreEditLayout == null) {
        break missingId;
      }

      id = R.id.moreTitleView;
      TextView moreTitleView = ViewBindings.findChildViewById(rootView, id);
      if (moreTitleView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      ConstraintLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind is given a root that is not a
      // NestedScrollView, even after all thirteen lookups have succeeded.
      return new JdMsgVideoDialogFeedbackBinding((NestedScrollView) rootView, badImageView,
          badTextView, badView, countView, editView, goodImageView, goodTextView, goodView,
          maxCountView, moreEditLayout, moreTitleView, recyclerView, tagLayout);
    }
    // Example: if badImageView and badTextView exist but badView does not, the message names
    // badView's resource as package:id/badView, and countView and the views after it were never
    // searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
