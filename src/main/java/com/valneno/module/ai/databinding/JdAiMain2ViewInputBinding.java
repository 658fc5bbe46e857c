/*
 * Binds the jd_ai_main2_view_input layout, whose root is a ConstraintLayout, to fourteen typed
 * child views, including the module's own JDAiMainVoiceView. inflate creates the view tree and
 * hands it to bind. bind looks up each child by id in a fixed order and calls the private
 * constructor only when all of them are present; the constructor stores them in final fields. The
 * class sets no listeners or state on the views and only holds the references.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.valneno.module.ai.main2.view.JDAiMainVoiceView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinEditText;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdAiMain2ViewInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null by construction: bind throws before building the object if any of these fourteen
   * lookups misses, so callers need no null checks on these fields.
   */
  @NonNull
  public final QSSkinTextView audioHintView;

  @NonNull
  public final FrameLayout audioLayout;

  @NonNull
  public final QSSkinFrameLayout changeTypeLayout;

  @NonNull
  public final QSSkinImageView changeTypeView;

  @NonNull
  public final ConstraintLayout editLayout;

  @NonNull
  public final QSSkinEditText editView;

  @NonNull
  public final QSSkinConstraintLayout inputLayout;

  @NonNull
  public final QSSkinConstraintLayout inputRightLayout;

  @NonNull
  public final LinearLayout sendLayout;

  @NonNull
  public final QSSkinImageView sendView;

  @NonNull
  public final ImageView stopView;

  @NonNull
  public final TextView tipView;

  @NonNull
  public final LinearLayout toolLayout;

  @NonNull
  public final JDAiMainVoiceView voiceView;

  /**
   * Private, so bind is the only way to create an instance; the constructor copies references
   * without checking them and relies on bind's checks.
   */
  private JdAiMain2ViewInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinTextView audioHintView, @NonNull FrameLayout audioLayout,
      @NonNull QSSkinFrameLayout changeTypeLayout, @NonNull QSSkinImageView changeTypeView,
      @NonNull ConstraintLayout editLayout, @NonNull QSSkinEditText editView,
      @NonNull QSSkinConstraintLayout inputLayout,
      @NonNull QSSkinConstraintLayout inputRightLayout, @NonNull LinearLayout sendLayout,
      @NonNull QSSkinImageView sendView, @NonNull ImageView stopView, @NonNull TextView tipView,
      @NonNull LinearLayout toolLayout, @NonNull JDAiMainVoiceView voiceView) {
    this.rootView = rootView;
    this.audioHintView = audioHintView;
    this.audioLayout = audioLayout;
    this.changeTypeLayout = changeTypeLayout;
    this.changeTypeView = changeTypeView;
    this.editLayout = editLayout;
    this.editView = editView;
    this.inputLayout = inputLayout;
    this.inputRightLayout = inputRightLayout;
    this.sendLayout = sendLayout;
    this.sendView = sendView;
    this.stopView = stopView;
    this.tipView = tipView;
    this.toolLayout = toolLayout;
    this.voiceView = voiceView;
  }

  /**
   * The narrowed return type lets callers use ConstraintLayout methods on the root without a cast,
   * while still meeting ViewBinding's View-returning contract.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiMain2ViewInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent for its layout params but never attached by the inflater,
   * so inflate returns the layout's own root; attachToParent true then calls parent.addView, which
   * requires a non-null parent.
   */
  @NonNull
  public static JdAiMain2ViewInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_ai_main2_view_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMain2ViewInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id still holding the missing view's id. Example: if the
    // first eleven lookups succeed and tipView is missing, id is R.id.tipView at the break, the
    // message names tipView, and toolLayout and voiceView are never looked up.
    missingId: {
      id = R.id.audioHintView;
      QSSkinTextView audioHintView = ViewBindings.findChildViewById(rootView, id);
      if (audioHintView == null) {
        break missingId;
      }

      id = R.id.audioLayout;
      FrameLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.changeTypeLayout;
      QSSkinFrameLayout changeTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeTypeLayout == null) {
        break missingId;
      }

      id = R.id.changeTypeView;
      QSSkinImageView changeTypeView = ViewBindings.findChildViewById(rootView, id);
      if (changeTypeView == null) {
        break missingId;
      }

      id = R.id.editLayout;
      ConstraintLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.editView;
      // The generic lookup is cast to QSSkinEditText at this assignment, so a plain view of
      // another class under editView fails here with ClassCastException rather than returning
      // null.
      QSSkinEditText editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      QSSkinConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.inputRightLayout;
      QSSkinConstraintLayout inputRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputRightLayout == null) {
        break missingId;
      }

      id = R.id.sendLayout;
      LinearLayout sendLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendLayout == null) {
        break missingId;
      }

      id = R.id.sendView;
      QSSkinImageView sendView = ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      id = R.id.stopView;
      ImageView stopView = ViewBindings.findChildViewById(rootView, id);
      if (stopView == null) {
        break missingId;
      }

      id = R.id.tipView;
      TextView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.toolLayout;
      LinearLayout toolLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout == null) {
        break missingId;
      }

      id = R.id.voiceView;
      // voiceView is the module's own view type, so the layout entry with this id must be a
      // JDAiMainVoiceView or a subclass for this assignment to succeed.
      JDAiMainVoiceView voiceView = ViewBindings.findChildViewById(rootView, id);
      if (voiceView == null) {
        break missingId;
      }

      // Reached only when all fourteen views exist. The argument order must match the constructor,
      // because several parameters share a type (inputLayout and inputRightLayout, sendLayout and
      // toolLayout, changeTypeView and sendView), so a swap would still compile.
      return new JdAiMain2ViewInputBinding((ConstraintLayout) rootView, audioHintView, audioLayout,
          changeTypeLayout, changeTypeView, editLayout, editView, inputLayout, inputRightLayout,
          sendLayout, sendView, stopView, tipView, toolLayout, voiceView);
    }
    // The resource name comes back in package:id/entry form, so the exception shows the first
    // missing id in lookup order, even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
