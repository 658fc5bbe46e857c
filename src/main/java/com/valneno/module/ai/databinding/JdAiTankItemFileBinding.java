/*
 * Holds typed references to the views of the jd_ai_tank_item_file layout: a ConstraintLayout root
 * with two ImageViews, two TextViews and a plain View. inflate creates the view tree and hands its
 * root to bind. bind looks up all five children and only then constructs the object, so every
 * field is non-null for the life of the instance.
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

@SuppressWarnings("unused")
public final class JdAiTankItemFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteView;

  @NonNull
  public final TextView desView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View lineView;

  @NonNull
  public final TextView titleView;

  private JdAiTankItemFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteView, @NonNull TextView desView, @NonNull ImageView imageView,
      @NonNull View lineView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.deleteView = deleteView;
    this.desView = desView;
    this.imageView = imageView;
    this.lineView = lineView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankItemFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand, because inflating with attachToRoot true
    // would hand back the parent, not this layout's root. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.jd_ai_tank_item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankItemFileBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    // Example: if desView is absent, deleteView is found, id is then set to R.id.desView and the
    // break leaves it there. The exception names desView, and imageView, lineView and titleView
    // are never searched.
    missingId: {
      id = R.id.deleteView;
      ImageView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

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

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException when bind gets a view of
      // another type, even if all five children were found.
      return new JdAiTankItemFileBinding((ConstraintLayout) rootView, deleteView, desView,
          imageView, lineView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
