/*
 * Gives typed access to the three views of the jd_common_launch_dialog_agreement layout: a
 * QMUIQQFaceView and two QMUIRoundButton views under a FrameLayout root. Both inflate overloads
 * build the view tree unattached, optionally add it to a parent, then pass the root to bind. bind
 * either fills all three fields or throws, naming the first absent id.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class JdCommonLaunchDialogAgreementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final QMUIQQFaceView jdCommonLaunchAgreeTextView;

  @NonNull
  public final QMUIRoundButton jdCommonLaunchAgreeView;

  @NonNull
  public final QMUIRoundButton jdCommonLaunchDisagreeView;

  private JdCommonLaunchDialogAgreementBinding(@NonNull FrameLayout rootView,
      @NonNull QMUIQQFaceView jdCommonLaunchAgreeTextView,
      @NonNull QMUIRoundButton jdCommonLaunchAgreeView,
      @NonNull QMUIRoundButton jdCommonLaunchDisagreeView) {
    this.rootView = rootView;
    this.jdCommonLaunchAgreeTextView = jdCommonLaunchAgreeTextView;
    this.jdCommonLaunchAgreeView = jdCommonLaunchAgreeView;
    this.jdCommonLaunchDisagreeView = jdCommonLaunchDisagreeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonLaunchDialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonLaunchDialogAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource ids are snake_case, such as jd_common_launch_agree_view, while the fields are
    // camelCase, such as jdCommonLaunchAgreeView; the lookups in bind pair them one to one.
    View root = inflater.inflate(R.layout.jd_common_launch_dialog_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonLaunchDialogAgreementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups go text view, then agree button, then disagree button. If the text view is present
    // but the agree button is missing, id holds jd_common_launch_agree_view when the block is
    // left, and that name goes into the message.
    missingId: {
      id = R.id.jd_common_launch_agree_text_view;
      QMUIQQFaceView jdCommonLaunchAgreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (jdCommonLaunchAgreeTextView == null) {
        break missingId;
      }

      id = R.id.jd_common_launch_agree_view;
      QMUIRoundButton jdCommonLaunchAgreeView = ViewBindings.findChildViewById(rootView, id);
      if (jdCommonLaunchAgreeView == null) {
        break missingId;
      }

      id = R.id.jd_common_launch_disagree_view;
      QMUIRoundButton jdCommonLaunchDisagreeView = ViewBindings.findChildViewById(rootView, id);
      if (jdCommonLaunchDisagreeView == null) {
        break missingId;
      }

      return new JdCommonLaunchDialogAgreementBinding((FrameLayout) rootView,
          jdCommonLaunchAgreeTextView, jdCommonLaunchAgreeView, jdCommonLaunchDisagreeView);
    }
    // This line is reached only by a break, so id is the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
