/*
 * Binds the jd_msg_video_consult_exit_sheet layout, a QSSkinLinearLayout root holding tvCancel,
 * tvExit and tvLeaveHintText, to typed fields. inflate creates the tree and hands it to bind,
 * which looks up each child by ID and throws on the first one missing, so a returned binding never
 * has a null field.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMsgVideoConsultExitSheetBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final QSSkinTextView tvExit;

  @NonNull
  public final AppCompatTextView tvLeaveHintText;

  private JdMsgVideoConsultExitSheetBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull AppCompatTextView tvCancel, @NonNull QSSkinTextView tvExit,
      @NonNull AppCompatTextView tvLeaveHintText) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvExit = tvExit;
    this.tvLeaveHintText = tvLeaveHintText;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgVideoConsultExitSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgVideoConsultExitSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching inflation would return the parent rather than the sheet's root, so the root is
    // inflated unattached and then added to parent by hand. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.jd_msg_video_consult_exit_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgVideoConsultExitSheetBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run tvCancel, tvExit, tvLeaveHintText in that order; the first one that returns
    // null ends the block with id still set to its ID.
    missingId: {
      id = R.id.tvCancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvExit;
      QSSkinTextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tvLeaveHintText;
      AppCompatTextView tvLeaveHintText = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaveHintText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a QSSkinLinearLayout, even after all three
      // lookups have succeeded.
      return new JdMsgVideoConsultExitSheetBinding((QSSkinLinearLayout) rootView, tvCancel, tvExit,
          tvLeaveHintText);
    }
    // Example: when tvCancel is found but tvExit is not, the message ends with a name of the form
    // package:id/tvExit, and tvLeaveHintText is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
