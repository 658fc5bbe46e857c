/*
 * Binds a single labelled input row: a label, a scrolling text view, audio and keyboard icons, and
 * the frame that wraps the input. inflate builds the layout and delegates to bind. bind looks up
 * the five children in order and either returns a binding holding all of them or throws a
 * NullPointerException naming the first missing id. The multiple-view item binding declares the
 * same four input fields with the same types, but no label.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.consultant.record.edit.view.ObservableScrollTextView;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdConsultProcessRecordInputViewBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  /**
   * Typed as the module's ObservableScrollTextView, so the et_input view in the layout must be
   * that class or a subclass, or the assignment after the lookup throws ClassCastException.
   */
  @NonNull
  public final ObservableScrollTextView etInput;

  @NonNull
  public final AppCompatImageView ivInputAudio;

  @NonNull
  public final AppCompatImageView ivInputKeyboard;

  @NonNull
  public final QSSkinFrameLayout layoutInput;

  @NonNull
  public final QSSkinTextView tvLabel;

  private JdConsultProcessRecordInputViewBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull ObservableScrollTextView etInput, @NonNull AppCompatImageView ivInputAudio,
      @NonNull AppCompatImageView ivInputKeyboard, @NonNull QSSkinFrameLayout layoutInput,
      @NonNull QSSkinTextView tvLabel) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.ivInputAudio = ivInputAudio;
    this.ivInputKeyboard = ivInputKeyboard;
    this.layoutInput = layoutInput;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdConsultProcessRecordInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdConsultProcessRecordInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToParent true requires a non-null parent,
    // because addView is called on it afterwards.
    View root = inflater.inflate(R.layout.jd_consult_process_record_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdConsultProcessRecordInputViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.et_input;
      ObservableScrollTextView etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_input_audio;
      AppCompatImageView ivInputAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivInputAudio == null) {
        break missingId;
      }

      id = R.id.iv_input_keyboard;
      AppCompatImageView ivInputKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ivInputKeyboard == null) {
        break missingId;
      }

      id = R.id.layout_input;
      QSSkinFrameLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      // This layout uses the camel-case tvLabel id, a separate resource from the tv_label id that
      // the multiple-view binding looks up, so each layout must use the id its own binding
      // expects.
      id = R.id.tvLabel;
      QSSkinTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The root must be a QSSkinLinearLayout; any other root type throws ClassCastException here
      // after the lookups pass.
      return new JdConsultProcessRecordInputViewBinding((QSSkinLinearLayout) rootView, etInput,
          ivInputAudio, ivInputKeyboard, layoutInput, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
