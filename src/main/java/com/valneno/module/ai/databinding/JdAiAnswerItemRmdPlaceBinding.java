/*
 * Binds the layout jd_ai_answer_item_rmd_place to typed fields for five child views: an anchor
 * text, a skinned linear layout, an image and two skinned texts. The inflate overloads create the
 * view tree and delegate to bind. bind either collects all five views or throws a
 * NullPointerException that names the first missing id.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdAiAnswerItemRmdPlaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView helpAnchor;

  @NonNull
  public final QSSkinLinearLayout ivChoiceTag;

  @NonNull
  public final AppCompatImageView ivLocation;

  @NonNull
  public final QSSkinTextView tvCityName;

  @NonNull
  public final QSSkinTextView tvLocation;

  private JdAiAnswerItemRmdPlaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView helpAnchor, @NonNull QSSkinLinearLayout ivChoiceTag,
      @NonNull AppCompatImageView ivLocation, @NonNull QSSkinTextView tvCityName,
      @NonNull QSSkinTextView tvLocation) {
    this.rootView = rootView;
    this.helpAnchor = helpAnchor;
    this.ivChoiceTag = ivChoiceTag;
    this.ivLocation = ivLocation;
    this.tvCityName = tvCityName;
    this.tvLocation = tvLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerItemRmdPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached item view with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerItemRmdPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that the parent supplies layout parameters without
    // receiving the view. The view is added only when attachToParent is true, and that case needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.jd_ai_answer_item_rmd_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerItemRmdPlaceBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order, and the first null leaves the block with id still set to
    // that view's id. If help_anchor and ivChoiceTag exist but ivLocation does not, the message
    // names ivLocation.
    missingId: {
      id = R.id.help_anchor;
      TextView helpAnchor = ViewBindings.findChildViewById(rootView, id);
      if (helpAnchor == null) {
        break missingId;
      }

      id = R.id.ivChoiceTag;
      QSSkinLinearLayout ivChoiceTag = ViewBindings.findChildViewById(rootView, id);
      if (ivChoiceTag == null) {
        break missingId;
      }

      id = R.id.ivLocation;
      AppCompatImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.tvCityName;
      QSSkinTextView tvCityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCityName == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      QSSkinTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed.
      return new JdAiAnswerItemRmdPlaceBinding((ConstraintLayout) rootView, helpAnchor, ivChoiceTag,
          ivLocation, tvCityName, tvLocation);
    }
    // The missing id is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
