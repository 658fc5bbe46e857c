/*
 * Holds typed references to the jd_ai_tank_view_default layout, whose root is a
 * QSSkinLinearLayout. The root contains a button, a LinearLayout, a JDAiTankSelectTypeView, an
 * ImageView, a ConstraintLayout Placeholder and a QSStatusBar. inflate creates the tree, and bind
 * locates each of the six children by id and stops at the first one missing. Only a complete set
 * reaches the private constructor, and the fields are final, so callers get a fixed set of views
 * for as long as they keep the binding.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.valneno.module.ai.tank.view.JDAiTankSelectTypeView;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.view.QSStatusBar;

@SuppressWarnings("unused")
public final class JdAiTankViewDefaultBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinButtonView addFileView;

  @NonNull
  public final LinearLayout mineTankLayout;

  @NonNull
  public final JDAiTankSelectTypeView selectTypeView;

  @NonNull
  public final ImageView welcomeImageView;

  @NonNull
  public final Placeholder welcomePlaceholder;

  @NonNull
  public final QSStatusBar welcomeStatusBar;

  /**
   * Private, so the constructor only ever receives views that bind has already found.
   */
  private JdAiTankViewDefaultBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinButtonView addFileView, @NonNull LinearLayout mineTankLayout,
      @NonNull JDAiTankSelectTypeView selectTypeView, @NonNull ImageView welcomeImageView,
      @NonNull Placeholder welcomePlaceholder, @NonNull QSStatusBar welcomeStatusBar) {
    this.rootView = rootView;
    this.addFileView = addFileView;
    this.mineTankLayout = mineTankLayout;
    this.selectTypeView = selectTypeView;
    this.welcomeImageView = welcomeImageView;
    this.welcomePlaceholder = welcomePlaceholder;
    this.welcomeStatusBar = welcomeStatusBar;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankViewDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankViewDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is this layout's root, which bind
    // needs. Attachment, when asked for, is done by addView afterwards and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.jd_ai_tank_view_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankViewDefaultBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    // Example: if welcomeImageView is absent, the first three lookups succeed, id becomes
    // R.id.welcomeImageView and the break exits with that value. The exception names
    // welcomeImageView, and welcomePlaceholder and welcomeStatusBar are never searched.
    missingId: {
      id = R.id.addFileView;
      QSSkinButtonView addFileView = ViewBindings.findChildViewById(rootView, id);
      if (addFileView == null) {
        break missingId;
      }

      id = R.id.mineTankLayout;
      LinearLayout mineTankLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineTankLayout == null) {
        break missingId;
      }

      id = R.id.selectTypeView;
      JDAiTankSelectTypeView selectTypeView = ViewBindings.findChildViewById(rootView, id);
      if (selectTypeView == null) {
        break missingId;
      }

      id = R.id.welcomeImageView;
      ImageView welcomeImageView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeImageView == null) {
        break missingId;
      }

      id = R.id.welcomePlaceholder;
      Placeholder welcomePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (welcomePlaceholder == null) {
        break missingId;
      }

      id = R.id.welcomeStatusBar;
      QSStatusBar welcomeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (welcomeStatusBar == null) {
        break missingId;
      }

      // The root must be a QSSkinLinearLayout. Any other root type makes this cast throw
      // ClassCastException after all six lookups have passed.
      return new JdAiTankViewDefaultBinding((QSSkinLinearLayout) rootView, addFileView,
          mineTankLayout, selectTypeView, welcomeImageView, welcomePlaceholder, welcomeStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
