/*
 * Binds the jd_ai_main2_style_button_special layout, whose root is a ConstraintLayout, and keeps
 * references to five of its child views. Either inflate overload ends in bind. bind resolves the
 * children in order and throws a NullPointerException naming the first id it cannot find.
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

public final class JdAiMain2StyleButtonSpecialBinding implements ViewBinding {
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

  private JdAiMain2StyleButtonSpecialBinding(@NonNull ConstraintLayout rootView,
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
  public static JdAiMain2StyleButtonSpecialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent only supplies layout params during inflation; the view is added with addView
   * afterwards, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static JdAiMain2StyleButtonSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_ai_main2_style_button_special, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMain2StyleButtonSpecialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so a break leaves it naming the view that failed; with
    // backgroundImageView found and confirmView absent, the error names confirmView and the later
    // lookups never run.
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

      // Fails with ClassCastException if the root is not a ConstraintLayout. imageView and
      // backgroundImageView share a type, as do textView and titleView, so their argument order
      // must match the constructor.
      return new JdAiMain2StyleButtonSpecialBinding((ConstraintLayout) rootView,
          backgroundImageView, confirmView, imageView, textView, titleView);
    }
    // The local variable and the block label share the name missingId without conflict, because
    // Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
