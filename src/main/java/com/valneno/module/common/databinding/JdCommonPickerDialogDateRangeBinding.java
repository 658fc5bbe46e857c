/*
 * Binds the jd_common_picker_dialog_date_range layout: a QSSkinConstraintLayout root holding
 * cancel and confirm buttons, start and end date text views, a RecyclerDatePicker, a LinearLayout
 * and a title. The three-argument inflate creates the tree unattached, adds it to parent only on
 * request, then calls bind. bind resolves the seven children in a fixed order and builds the
 * binding only when all are found. As a result, every public field is non-null once an instance
 * exists.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.valneno.module.common.dialog.picker.RecyclerDatePicker;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdCommonPickerDialogDateRangeBinding implements ViewBinding {
  @NonNull
  private final QSSkinConstraintLayout rootView;

  @NonNull
  public final QSSkinButtonView btnCancel;

  @NonNull
  public final QSSkinButtonView btnConfirm;

  @NonNull
  public final QSSkinTextView endDateView;

  @NonNull
  public final RecyclerDatePicker pickerView;

  @NonNull
  public final QSSkinTextView startDateView;

  @NonNull
  public final LinearLayout timeTipLayout;

  @NonNull
  public final QSSkinTextView titleView;

  private JdCommonPickerDialogDateRangeBinding(@NonNull QSSkinConstraintLayout rootView,
      @NonNull QSSkinButtonView btnCancel, @NonNull QSSkinButtonView btnConfirm,
      @NonNull QSSkinTextView endDateView, @NonNull RecyclerDatePicker pickerView,
      @NonNull QSSkinTextView startDateView, @NonNull LinearLayout timeTipLayout,
      @NonNull QSSkinTextView titleView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.endDateView = endDateView;
    this.pickerView = pickerView;
    this.startDateView = startDateView;
    this.timeTipLayout = timeTipLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public QSSkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonPickerDialogDateRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonPickerDialogDateRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_common_picker_dialog_date_range, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; otherwise this addView call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonPickerDialogDateRangeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run btn_cancel, btn_confirm, endDateView, pickerView, startDateView, timeTipLayout,
    // titleView. The first one that returns null ends the block, so with both titleView and
    // pickerView absent, the message names pickerView.
    missingId: {
      id = R.id.btn_cancel;
      QSSkinButtonView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      QSSkinButtonView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.endDateView;
      QSSkinTextView endDateView = ViewBindings.findChildViewById(rootView, id);
      if (endDateView == null) {
        break missingId;
      }

      id = R.id.pickerView;
      RecyclerDatePicker pickerView = ViewBindings.findChildViewById(rootView, id);
      if (pickerView == null) {
        break missingId;
      }

      id = R.id.startDateView;
      QSSkinTextView startDateView = ViewBindings.findChildViewById(rootView, id);
      if (startDateView == null) {
        break missingId;
      }

      id = R.id.timeTipLayout;
      LinearLayout timeTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeTipLayout == null) {
        break missingId;
      }

      id = R.id.titleView;
      QSSkinTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the root to be a QSSkinConstraintLayout, matching the type getRoot
      // returns.
      return new JdCommonPickerDialogDateRangeBinding((QSSkinConstraintLayout) rootView, btnCancel,
          btnConfirm, endDateView, pickerView, startDateView, timeTipLayout, titleView);
    }
    // The id left in place by the break is turned into its resource name, so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
