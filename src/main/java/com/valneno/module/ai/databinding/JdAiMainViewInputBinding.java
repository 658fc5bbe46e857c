/*
 * Binds the main input bar layout, a ConstraintLayout root with fourteen children, to typed
 * fields. The children include the edit and audio areas, the type-switch, send and stop controls,
 * a tip text, a tool layout and a custom JDAiMainVoiceView. The inflate overloads inflate the
 * layout and pass the root to bind. bind looks up each child by id in a fixed order and returns a
 * binding only when all fourteen exist; otherwise it throws a NullPointerException naming the
 * first missing id.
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
import com.valneno.module.ai.main.view.JDAiMainVoiceView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinEditText;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdAiMainViewInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
   * Only bind calls this, after every lookup succeeded, so all fourteen public fields are non-null
   * for the life of the binding.
   */
  private JdAiMainViewInputBinding(@NonNull ConstraintLayout rootView,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiMainViewInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and no attach; the returned root has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiMainViewInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to produce matching layout params. The manual addView below needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.jd_ai_main_view_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMainViewInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The fourteen lookups run in alphabetical field order from audioHintView to voiceView. id is
    // overwritten before each one, so on a break it identifies the child that failed.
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
      // The custom voice view type is enforced by a cast at this assignment. A layout that places
      // another view class under voiceView throws ClassCastException here, not the missing-id
      // error.
      JDAiMainVoiceView voiceView = ViewBindings.findChildViewById(rootView, id);
      if (voiceView == null) {
        break missingId;
      }

      // Reached only with every child present; the root must also be a ConstraintLayout for the
      // cast to succeed.
      return new JdAiMainViewInputBinding((ConstraintLayout) rootView, audioHintView, audioLayout,
          changeTypeLayout, changeTypeView, editLayout, editView, inputLayout, inputRightLayout,
          sendLayout, sendView, stopView, tipView, toolLayout, voiceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Binding fails as a whole instead of returning a partly filled object, so callers never see a
    // binding with an absent child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
