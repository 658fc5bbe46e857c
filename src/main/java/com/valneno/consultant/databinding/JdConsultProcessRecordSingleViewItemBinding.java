/*
 * Binds the jd_consult_process_record_single_view_item layout to seven typed fields: an
 * ObservableScrollTextView input, three image views, a QSSkinFrameLayout, an error-hint text and a
 * description text. Inflation goes through inflate, which hands the new root to bind. bind looks
 * the children up in a fixed order, stops at the first one missing, and throws a
 * NullPointerException with its resource name. A returned binding therefore always holds all seven
 * views, under a QSSkinLinearLayout root.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.consultant.record.edit.view.ObservableScrollTextView;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdConsultProcessRecordSingleViewItemBinding implements ViewBinding {
  /**
   * Root view returned by getRoot. Its type is narrowed to QSSkinLinearLayout by the cast in bind.
   */
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final ObservableScrollTextView etInput;

  @NonNull
  public final AppCompatImageView ivInputAudio;

  @NonNull
  public final AppCompatImageView ivInputKeyboard;

  @NonNull
  public final AppCompatImageView ivItemStatus;

  @NonNull
  public final QSSkinFrameLayout layoutInput;

  @NonNull
  public final AppCompatTextView tvErrorHint;

  @NonNull
  public final QSSkinTextView tvItemDesc;

  /**
   * Private, so bind is the only way to get an instance and every field is set to a view that was
   * found.
   */
  private JdConsultProcessRecordSingleViewItemBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull ObservableScrollTextView etInput, @NonNull AppCompatImageView ivInputAudio,
      @NonNull AppCompatImageView ivInputKeyboard, @NonNull AppCompatImageView ivItemStatus,
      @NonNull QSSkinFrameLayout layoutInput, @NonNull AppCompatTextView tvErrorHint,
      @NonNull QSSkinTextView tvItemDesc) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.ivInputAudio = ivInputAudio;
    this.ivInputKeyboard = ivInputKeyboard;
    this.ivItemStatus = ivItemStatus;
    this.layoutInput = layoutInput;
    this.tvErrorHint = tvErrorHint;
    this.tvItemDesc = tvItemDesc;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdConsultProcessRecordSingleViewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned detached and gets no layout params from a
    // parent until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdConsultProcessRecordSingleViewItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the new root rather than the
    // parent. Attaching happens in the next step.
    View root = inflater.inflate(R.layout.jd_consult_process_record_single_view_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdConsultProcessRecordSingleViewItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The order of lookups decides which id is reported. With both iv_input_audio and
    // tv_error_hint missing, the break happens at iv_input_audio, and only that name reaches the
    // message.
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

      id = R.id.iv_item_status;
      AppCompatImageView ivItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivItemStatus == null) {
        break missingId;
      }

      id = R.id.layout_input;
      QSSkinFrameLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.tv_error_hint;
      AppCompatTextView tvErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorHint == null) {
        break missingId;
      }

      id = R.id.tv_item_desc;
      QSSkinTextView tvItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a QSSkinLinearLayout, even
      // after all seven children were found.
      return new JdConsultProcessRecordSingleViewItemBinding((QSSkinLinearLayout) rootView, etInput,
          ivInputAudio, ivInputKeyboard, ivItemStatus, layoutInput, tvErrorHint, tvItemDesc);
    }
    // The message carries the full resource name, e.g. "com.valneno.consultant:id/et_input".
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned once any child is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
