/*
 * Binds the jd_ai_tank_view_leading layout. Inflate creates the tree, and bind finds its five
 * required children by ID and throws if any one is absent. The resulting object only hands those
 * views and the root back to callers.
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
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class JdAiTankViewLeadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final ImageView bottomImageView;

  @NonNull
  public final TextView nextTextView;

  @NonNull
  public final QSSkinLinearLayout nextView;

  @NonNull
  public final ImageView topImageView;

  /**
   * Stores the root and the five children exactly as bind found them; nothing is checked here.
   */
  private JdAiTankViewLeadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundView, @NonNull ImageView bottomImageView,
      @NonNull TextView nextTextView, @NonNull QSSkinLinearLayout nextView,
      @NonNull ImageView topImageView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.bottomImageView = bottomImageView;
    this.nextTextView = nextTextView;
    this.nextView = nextView;
    this.topImageView = topImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankViewLeadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankViewLeadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so this always yields the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.jd_ai_tank_view_leading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankViewLeadingBinding bind(@NonNull View rootView) {
    int id;
    // If only topImageView were absent, four lookups would succeed and the fifth would break out
    // with id still set to that view's ID, which the error path then resolves to a name.
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.bottomImageView;
      ImageView bottomImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomImageView == null) {
        break missingId;
      }

      id = R.id.nextTextView;
      TextView nextTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextTextView == null) {
        break missingId;
      }

      id = R.id.nextView;
      QSSkinLinearLayout nextView = ViewBindings.findChildViewById(rootView, id);
      if (nextView == null) {
        break missingId;
      }

      id = R.id.topImageView;
      ImageView topImageView = ViewBindings.findChildViewById(rootView, id);
      if (topImageView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root class throws
      // ClassCastException here, even though every child was found.
      return new JdAiTankViewLeadingBinding((ConstraintLayout) rootView, backgroundView,
          bottomImageView, nextTextView, nextView, topImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
