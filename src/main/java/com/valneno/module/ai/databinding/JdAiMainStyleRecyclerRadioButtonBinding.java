/*
 * Binds the radio-button item layout used in the recycler style, a FrameLayout root holding a
 * skinned button layout with an image and a text view, to typed fields. Inflation through either
 * overload ends in bind. bind resolves the three children by id and either builds the binding or
 * throws a NullPointerException with the missing id's name.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class JdAiMainStyleRecyclerRadioButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final QSSkinImageView buttonImageView;

  @NonNull
  public final QSSkinLinearLayout buttonLayout;

  @NonNull
  public final TextView buttonTextView;

  /**
   * Private, so the only way to get an instance is bind (directly or through inflate), which
   * guarantees all three views are non-null.
   */
  private JdAiMainStyleRecyclerRadioButtonBinding(@NonNull FrameLayout rootView,
      @NonNull QSSkinImageView buttonImageView, @NonNull QSSkinLinearLayout buttonLayout,
      @NonNull TextView buttonTextView) {
    this.rootView = rootView;
    this.buttonImageView = buttonImageView;
    this.buttonLayout = buttonLayout;
    this.buttonTextView = buttonTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiMainStyleRecyclerRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent; the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiMainStyleRecyclerRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when requested, the root is added with addView
    // afterwards, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.jd_ai_main_style_recycler_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMainStyleRecyclerRadioButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checked in order buttonImageView, buttonLayout, buttonTextView. If the image and text views
    // are both missing, the message names only buttonImageView.
    missingId: {
      id = R.id.buttonImageView;
      QSSkinImageView buttonImageView = ViewBindings.findChildViewById(rootView, id);
      if (buttonImageView == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      QSSkinLinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.buttonTextView;
      TextView buttonTextView = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; another root type throws
      // ClassCastException after the children were found.
      return new JdAiMainStyleRecyclerRadioButtonBinding((FrameLayout) rootView, buttonImageView,
          buttonLayout, buttonTextView);
    }
    // The name comes from the int id of the failed lookup, so it shows the resource name rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
