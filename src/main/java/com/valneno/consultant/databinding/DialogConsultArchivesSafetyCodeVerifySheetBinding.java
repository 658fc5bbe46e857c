package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valneno.consultant.R;
import com.valneno.consultant.safety.view.JDConsultSafeKeyboardView;

/**
 * Views of the safety-code verify sheet: the six input cells, the error line, the reset link and the number keyboard.
 */
public final class DialogConsultArchivesSafetyCodeVerifySheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final JDConsultSafeKeyboardView keyboardView;

  @NonNull
  public final LinearLayout layoutVerifyError;

  @NonNull
  public final RecyclerView rvInput;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvSetPassword;

  private DialogConsultArchivesSafetyCodeVerifySheetBinding(@NonNull LinearLayout rootView, @NonNull JDConsultSafeKeyboardView keyboardView, @NonNull LinearLayout layoutVerifyError, @NonNull RecyclerView rvInput, @NonNull TextView tvErrorMsg, @NonNull TextView tvSetPassword) {
    this.rootView = rootView;
    this.keyboardView = keyboardView;
    this.layoutVerifyError = layoutVerifyError;
    this.rvInput = rvInput;
    this.tvErrorMsg = tvErrorMsg;
    this.tvSetPassword = tvSetPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConsultArchivesSafetyCodeVerifySheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConsultArchivesSafetyCodeVerifySheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_consult_archives_safety_code_verify_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConsultArchivesSafetyCodeVerifySheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.keyboardView;
      JDConsultSafeKeyboardView keyboardView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.layoutVerifyError;
      LinearLayout layoutVerifyError = ViewBindings.findChildViewById(rootView, id);
      if (layoutVerifyError == null) {
        break missingId;
      }

      id = R.id.rvInput;
      RecyclerView rvInput = ViewBindings.findChildViewById(rootView, id);
      if (rvInput == null) {
        break missingId;
      }

      id = R.id.tvErrorMsg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tvSetPassword;
      TextView tvSetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPassword == null) {
        break missingId;
      }

      return new DialogConsultArchivesSafetyCodeVerifySheetBinding((LinearLayout) rootView, keyboardView, layoutVerifyError, rvInput, tvErrorMsg, tvSetPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
