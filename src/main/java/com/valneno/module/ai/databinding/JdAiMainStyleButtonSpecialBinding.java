/*
 * Binds the special button-style layout, whose root is a ConstraintLayout, to five child fields: a
 * background image, a confirm button, an image and two text views. The inflate overloads inflate
 * the layout and then call bind. bind also serves roots inflated elsewhere and is the only path to
 * the private constructor, so every field of an instance is non-null. A missing child ends binding
 * with a NullPointerException that carries the child's resource name.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinImageView;

public final class JdAiMainStyleButtonSpecialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinImageView backgroundImageView;

  @NonNull
  public final QSSkinButtonView confirmView;

  @NonNull
  public final QSSkinImageView imageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titleView;

  private JdAiMainStyleButtonSpecialBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinImageView backgroundImageView, @NonNull QSSkinButtonView confirmView,
      @NonNull QSSkinImageView imageView, @NonNull TextView textView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.confirmView = confirmView;
    this.imageView = imageView;
    this.textView = textView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiMainStyleButtonSpecialBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument overload with no parent and no attach; the caller places
    // the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiMainStyleButtonSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build fitting layout params. Adding the view happens
    // just below, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.jd_ai_main_style_button_special, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMainStyleButtonSpecialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are checked in field order: backgroundImageView, confirmView, imageView, textView,
    // titleView. The first null leaves the block, so if both confirmView and titleView are
    // missing, only confirmView is reported.
    missingId: {
      id = R.id.backgroundImageView;
      QSSkinImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.confirmView;
      QSSkinButtonView confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.imageView;
      QSSkinImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast then requires the root itself to be
      // a ConstraintLayout.
      return new JdAiMainStyleButtonSpecialBinding((ConstraintLayout) rootView, backgroundImageView,
          confirmView, imageView, textView, titleView);
    }
    // getResourceName turns the int id held in id into its full resource name, so the message
    // names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
