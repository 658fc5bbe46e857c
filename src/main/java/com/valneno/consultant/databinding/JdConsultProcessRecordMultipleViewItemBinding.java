/*
 * Binds one item of the multiple-view list: an item description, a status icon, an input frame
 * with a scrolling text view and audio and keyboard icons, and an error hint. inflate creates one
 * item and hands its root to bind. bind checks seven child ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. The four input fields carry the same
 * names and types as in the single input-view binding, and the error hint matches the one in the
 * large input binding.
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

public final class JdConsultProcessRecordMultipleViewItemBinding implements ViewBinding {
  /**
   * Top of one item, kept private and exposed through getRoot with its concrete linear skin layout
   * type.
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
   * Private, so bind is the only caller and every view passed in has already passed its null
   * check.
   */
  private JdConsultProcessRecordMultipleViewItemBinding(@NonNull QSSkinLinearLayout rootView,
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
  public static JdConsultProcessRecordMultipleViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the item is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdConsultProcessRecordMultipleViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment is left to the addView below.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.jd_consult_process_record_multiple_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go et_input, iv_input_audio, iv_input_keyboard, iv_item_status, layout_input,
   * tv_error_hint, tv_item_desc. If an item layout lacked only tv_error_hint, the first five would
   * succeed, id would be left at tv_error_hint, and the exception would name that id.
   */
  @NonNull
  public static JdConsultProcessRecordMultipleViewItemBinding bind(@NonNull View rootView) {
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

      // The root must be a QSSkinLinearLayout; any other root type throws ClassCastException here
      // even though all seven children were found.
      return new JdConsultProcessRecordMultipleViewItemBinding((QSSkinLinearLayout) rootView,
          etInput, ivInputAudio, ivInputKeyboard, ivItemStatus, layoutInput, tvErrorHint,
          tvItemDesc);
    }
    // getResourceName maps the int id left in id to its package:type/entry name. For a missing
    // tv_item_desc, the message ends in id/tv_item_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
