package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.valneno.consultant.R;

/**
 * Views of the full-form sheet of a process record: the form rows go into dialogFormContent.
 */
public final class DialogConsultRecordContentFullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QSSkinButtonView btnDialogClose;

  @NonNull
  public final LinearLayout dialogFormContent;

  private DialogConsultRecordContentFullBinding(@NonNull LinearLayout rootView, @NonNull QSSkinButtonView btnDialogClose, @NonNull LinearLayout dialogFormContent) {
    this.rootView = rootView;
    this.btnDialogClose = btnDialogClose;
    this.dialogFormContent = dialogFormContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConsultRecordContentFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConsultRecordContentFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_consult_record_content_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConsultRecordContentFullBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnDialogClose;
      QSSkinButtonView btnDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogClose == null) {
        break missingId;
      }

      id = R.id.dialogFormContent;
      LinearLayout dialogFormContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogFormContent == null) {
        break missingId;
      }

      return new DialogConsultRecordContentFullBinding((LinearLayout) rootView, btnDialogClose, dialogFormContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
