/*
 * Binds the bottom confirm sheet layout: a skinned linear layout root with cancel and confirm
 * buttons and a description text. inflate makes the root unattached, attaches it when asked, and
 * calls bind. bind finds the three required children by id or throws naming the first one missing.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

/**
 * View binding for layout <b>jd_common_sheet_dialog_bottom_confirm.xml</b>
 */
public final class JdCommonSheetDialogBottomConfirmBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinButtonView btnCancel;

  @NonNull
  public final QSSkinButtonView btnConfirm;

  @NonNull
  public final QSSkinTextView tvDesc;

  private JdCommonSheetDialogBottomConfirmBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinButtonView btnCancel, @NonNull QSSkinButtonView btnConfirm,
      @NonNull QSSkinTextView tvDesc) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonSheetDialogBottomConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller gets the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonSheetDialogBottomConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the view is added by hand, so bind gets the root rather than
    // the parent. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.jd_common_sheet_dialog_bottom_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonSheetDialogBottomConfirmBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cancel, then confirm, then description. A break keeps id at the one not found.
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

      id = R.id.tvDesc;
      QSSkinTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must be a QSSkinLinearLayout.
      return new JdCommonSheetDialogBottomConfirmBinding((QSSkinLinearLayout) rootView, btnCancel,
      btnConfirm, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
