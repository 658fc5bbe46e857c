/*
 * Binds a large text input: an edit view inside a nested scroll view, a container and an error
 * hint. Unlike the other bindings, its layout is inflated straight into a required parent, and
 * that parent becomes the binding root. getRoot therefore returns the caller's view, typed only as
 * View. bind then finds the four children under whatever root it is given and throws a
 * NullPointerException naming the first missing id.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.consultant.record.edit.view.JDConsultProcessEditTextView;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class JdConsultProcessRecordLargeInputViewBinding implements ViewBinding {
  /**
   * A plain View because the root may be the caller's parent, whose type this class does not fix,
   * so bind needs no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final JDConsultProcessEditTextView etInputView;

  @NonNull
  public final NestedScrollView inputScroll;

  @NonNull
  public final QSSkinLinearLayout layoutInput;

  @NonNull
  public final AppCompatTextView tvErrorHint;

  private JdConsultProcessRecordLargeInputViewBinding(@NonNull View rootView,
      @NonNull JDConsultProcessEditTextView etInputView, @NonNull NestedScrollView inputScroll,
      @NonNull QSSkinLinearLayout layoutInput, @NonNull AppCompatTextView tvErrorHint) {
    this.rootView = rootView;
    this.etInputView = etInputView;
    this.inputScroll = inputScroll;
    this.layoutInput = layoutInput;
    this.tvErrorHint = tvErrorHint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdConsultProcessRecordLargeInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs before inflating, so a null parent fails with the message parent rather than
    // somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. There is no separate addView
    // step and no detached variant, and bind searches the whole parent.
    inflater.inflate(R.layout.jd_consult_process_record_large_input_view, parent);
    return bind(parent);
  }

  @NonNull
  public static JdConsultProcessRecordLargeInputViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.et_input_view;
      JDConsultProcessEditTextView etInputView = ViewBindings.findChildViewById(rootView, id);
      if (etInputView == null) {
        break missingId;
      }

      id = R.id.inputScroll;
      NestedScrollView inputScroll = ViewBindings.findChildViewById(rootView, id);
      if (inputScroll == null) {
        break missingId;
      }

      id = R.id.layout_input;
      QSSkinLinearLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.tv_error_hint;
      AppCompatTextView tvErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorHint == null) {
        break missingId;
      }

      return new JdConsultProcessRecordLargeInputViewBinding(rootView, etInputView, inputScroll,
          layoutInput, tvErrorHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
