package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;
import com.valneno.consultant.R;
import com.valneno.consultant.safety.view.JDConsultSafeKeyboardView;

/**
 * Views of the safety-code set sheet: two code fields, their error hints, the buttons and the number keyboard.
 */
public final class DialogConsultArchivesSafetyCodeSetSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QSSkinButtonView btnCancel;

  @NonNull
  public final QSSkinButtonView btnConfirm;

  @NonNull
  public final QSSkinTextView etCode1;

  @NonNull
  public final QSSkinTextView etCode2;

  @NonNull
  public final TextView hintDesc;

  @NonNull
  public final JDConsultSafeKeyboardView keyboardView;

  @NonNull
  public final LinearLayout layoutBtn;

  @NonNull
  public final LinearLayout layoutErrorHint1;

  @NonNull
  public final QSSkinLinearLayout layoutInput1;

  @NonNull
  public final QSSkinLinearLayout layoutInput2;

  @NonNull
  public final LinearLayout layoutVerifyError;

  private DialogConsultArchivesSafetyCodeSetSheetBinding(@NonNull LinearLayout rootView, @NonNull QSSkinButtonView btnCancel, @NonNull QSSkinButtonView btnConfirm, @NonNull QSSkinTextView etCode1, @NonNull QSSkinTextView etCode2, @NonNull TextView hintDesc, @NonNull JDConsultSafeKeyboardView keyboardView, @NonNull LinearLayout layoutBtn, @NonNull LinearLayout layoutErrorHint1, @NonNull QSSkinLinearLayout layoutInput1, @NonNull QSSkinLinearLayout layoutInput2, @NonNull LinearLayout layoutVerifyError) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etCode1 = etCode1;
    this.etCode2 = etCode2;
    this.hintDesc = hintDesc;
    this.keyboardView = keyboardView;
    this.layoutBtn = layoutBtn;
    this.layoutErrorHint1 = layoutErrorHint1;
    this.layoutInput1 = layoutInput1;
    this.layoutInput2 = layoutInput2;
    this.layoutVerifyError = layoutVerifyError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConsultArchivesSafetyCodeSetSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConsultArchivesSafetyCodeSetSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_consult_archives_safety_code_set_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConsultArchivesSafetyCodeSetSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      QSSkinButtonView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      QSSkinButtonView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etCode1;
      QSSkinTextView etCode1 = ViewBindings.findChildViewById(rootView, id);
      if (etCode1 == null) {
        break missingId;
      }

      id = R.id.etCode2;
      QSSkinTextView etCode2 = ViewBindings.findChildViewById(rootView, id);
      if (etCode2 == null) {
        break missingId;
      }

      id = R.id.hintDesc;
      TextView hintDesc = ViewBindings.findChildViewById(rootView, id);
      if (hintDesc == null) {
        break missingId;
      }

      id = R.id.keyboardView;
      JDConsultSafeKeyboardView keyboardView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.layoutBtn;
      LinearLayout layoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtn == null) {
        break missingId;
      }

      id = R.id.layoutErrorHint1;
      LinearLayout layoutErrorHint1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutErrorHint1 == null) {
        break missingId;
      }

      id = R.id.layoutInput1;
      QSSkinLinearLayout layoutInput1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput1 == null) {
        break missingId;
      }

      id = R.id.layoutInput2;
      QSSkinLinearLayout layoutInput2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput2 == null) {
        break missingId;
      }

      id = R.id.layoutVerifyError;
      LinearLayout layoutVerifyError = ViewBindings.findChildViewById(rootView, id);
      if (layoutVerifyError == null) {
        break missingId;
      }

      return new DialogConsultArchivesSafetyCodeSetSheetBinding((LinearLayout) rootView, btnCancel, btnConfirm, etCode1, etCode2, hintDesc, keyboardView, layoutBtn, layoutErrorHint1, layoutInput1, layoutInput2, layoutVerifyError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
