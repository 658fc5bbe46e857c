/*
 * Binds a sheet layout whose root is a skinned LinearLayout with a close control, an avatar, a
 * title image, a name text and a description text. Inflation always passes through bind, which
 * checks five children in a fixed order and constructs the binding only when all are present. A
 * missing child stops the process with an exception naming that view's resource.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class JdMainMineSheetCmInfoBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  /**
   * btnClose is bound as a TextView, so the layout only needs a TextView or a subclass at
   * btn_close.
   */
  @NonNull
  public final TextView btnClose;

  @NonNull
  public final QSSkinImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivTitle;

  @NonNull
  public final TextView tvCmName;

  @NonNull
  public final TextView tvDesc;

  /**
   * Private; reached only from bind with all five views confirmed non-null.
   */
  private JdMainMineSheetCmInfoBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull TextView btnClose, @NonNull QSSkinImageView ivAvatar,
      @NonNull AppCompatImageView ivTitle, @NonNull TextView tvCmName, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivAvatar = ivAvatar;
    this.ivTitle = ivTitle;
    this.tvCmName = tvCmName;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineSheetCmInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached with no container layout parameters; the caller must add it or
    // host it in a sheet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineSheetCmInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so inflate returns this layout's root; the parent only provides layout
    // parameters.
    View root = inflater.inflate(R.layout.jd_main_mine_sheet_cm_info, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineSheetCmInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checks run btn_close, iv_avatar, iv_title, tv_cm_name, tv_desc; the first null ends the
      // block and skips the rest.
      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      QSSkinImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_title;
      AppCompatImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.tv_cm_name;
      TextView tvCmName = ViewBindings.findChildViewById(rootView, id);
      if (tvCmName == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Casting to the skinned LinearLayout assumes the inflated root has that class; otherwise a
      // ClassCastException is thrown.
      return new JdMainMineSheetCmInfoBinding((QSSkinLinearLayout) rootView, btnClose, ivAvatar,
          ivTitle, tvCmName, tvDesc);
    }
    // For example, if every view but tv_desc is found, id still holds tv_desc and the exception
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
