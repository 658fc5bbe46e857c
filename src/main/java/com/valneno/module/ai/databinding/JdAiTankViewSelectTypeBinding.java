/*
 * Binds the jd_ai_tank_view_select_type layout and holds its root and eleven required child views.
 * Control goes from inflate to bind, which resolves each child by ID in a fixed order. Bind
 * constructs the binding only when every child is present; otherwise it throws with the resource
 * name of the missing ID. The instance cannot change after construction and keeps no other state.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinView;

public final class JdAiTankViewSelectTypeBinding implements ViewBinding {
  /**
   * Returned by getRoot; every other field is a descendant of this view, found during bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinView backgroundView;

  @NonNull
  public final QSSkinFrameLayout editLayout;

  /**
   * Typed as a plain EditText, so the view under this ID only needs to be an EditText or a
   * subclass for the cast in bind to pass.
   */
  @NonNull
  public final EditText editView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final AppCompatImageView linkView;

  @NonNull
  public final AppCompatImageView microphoneView;

  @NonNull
  public final ImageView sendView;

  @NonNull
  public final ImageView typeLeftDefaultView;

  @NonNull
  public final ImageView typeLeftSelectedView;

  @NonNull
  public final ImageView typeRightDefaultView;

  @NonNull
  public final ImageView typeRightSelectedView;

  /**
   * Takes the twelve views in the order bind resolved them and only assigns them.
   */
  private JdAiTankViewSelectTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinView backgroundView, @NonNull QSSkinFrameLayout editLayout,
      @NonNull EditText editView, @NonNull TextView hintView,
      @NonNull AppCompatImageView linkView, @NonNull AppCompatImageView microphoneView,
      @NonNull ImageView sendView, @NonNull ImageView typeLeftDefaultView,
      @NonNull ImageView typeLeftSelectedView, @NonNull ImageView typeRightDefaultView,
      @NonNull ImageView typeRightSelectedView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.editLayout = editLayout;
    this.editView = editView;
    this.hintView = hintView;
    this.linkView = linkView;
    this.microphoneView = microphoneView;
    this.sendView = sendView;
    this.typeLeftDefaultView = typeLeftDefaultView;
    this.typeLeftSelectedView = typeLeftSelectedView;
    this.typeRightDefaultView = typeRightDefaultView;
    this.typeRightSelectedView = typeRightSelectedView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankViewSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is null, attachToParent must be false, because the true branch calls addView on
   * the parent.
   */
  @NonNull
  public static JdAiTankViewSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_ai_tank_view_select_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called on a tree inflated by other means; the same lookups and checks apply as after
   * inflate.
   */
  @NonNull
  public static JdAiTankViewSelectTypeBinding bind(@NonNull View rootView) {
    // Set before each lookup and left unchanged on a break, so it holds the ID of the first child
    // that was not found.
    int id;
    missingId: {
      id = R.id.backgroundView;
      QSSkinView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.editLayout;
      QSSkinFrameLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.editView;
      EditText editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.hintView;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.linkView;
      AppCompatImageView linkView = ViewBindings.findChildViewById(rootView, id);
      if (linkView == null) {
        break missingId;
      }

      id = R.id.microphoneView;
      AppCompatImageView microphoneView = ViewBindings.findChildViewById(rootView, id);
      if (microphoneView == null) {
        break missingId;
      }

      // Typed as ImageView; a view of another class under this ID makes the assignment throw
      // ClassCastException rather than reach the missing-view exception.
      id = R.id.sendView;
      ImageView sendView = ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      id = R.id.typeLeftDefaultView;
      ImageView typeLeftDefaultView = ViewBindings.findChildViewById(rootView, id);
      if (typeLeftDefaultView == null) {
        break missingId;
      }

      id = R.id.typeLeftSelectedView;
      ImageView typeLeftSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (typeLeftSelectedView == null) {
        break missingId;
      }

      id = R.id.typeRightDefaultView;
      ImageView typeRightDefaultView = ViewBindings.findChildViewById(rootView, id);
      if (typeRightDefaultView == null) {
        break missingId;
      }

      id = R.id.typeRightSelectedView;
      ImageView typeRightSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (typeRightSelectedView == null) {
        break missingId;
      }

      // All eleven lookups have succeeded by this point. The root cast is the last check and
      // throws ClassCastException if the layout root is not a ConstraintLayout.
      return new JdAiTankViewSelectTypeBinding((ConstraintLayout) rootView, backgroundView,
          editLayout, editView, hintView, linkView, microphoneView, sendView, typeLeftDefaultView,
          typeLeftSelectedView, typeRightDefaultView, typeRightSelectedView);
    }
    // Runs only after a break out of the labeled block; getResourceName turns the stored ID into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
