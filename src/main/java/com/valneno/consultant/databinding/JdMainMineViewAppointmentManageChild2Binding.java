/*
 * Binds the small jd_main_mine_view_appointment_manage_child2 layout, a QSSkinLinearLayout holding
 * one image view and one name text view. Both inflate overloads funnel into bind. bind requires
 * iv_s_icon and then tv_name and throws if either is absent, so a returned binding always has
 * both.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMainMineViewAppointmentManageChild2Binding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSIcon;

  @NonNull
  public final QSSkinTextView tvName;

  private JdMainMineViewAppointmentManageChild2Binding(@NonNull QSSkinLinearLayout rootView,
      @NonNull AppCompatImageView ivSIcon, @NonNull QSSkinTextView tvName) {
    this.rootView = rootView;
    this.ivSIcon = ivSIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineViewAppointmentManageChild2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineViewAppointmentManageChild2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets matching layout params; attaching is left to the
    // branch below, so the return value is the inflated root.
    View root = inflater.inflate(R.layout.jd_main_mine_view_appointment_manage_child2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineViewAppointmentManageChild2Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.iv_s_icon;
      AppCompatImageView ivSIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      // Reached only when iv_s_icon was found, so a failure here means tv_name alone is missing
      // and the message names it.
      QSSkinTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's top element is a QSSkinLinearLayout; any other root
      // type throws ClassCastException.
      return new JdMainMineViewAppointmentManageChild2Binding((QSSkinLinearLayout) rootView, ivSIcon,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
