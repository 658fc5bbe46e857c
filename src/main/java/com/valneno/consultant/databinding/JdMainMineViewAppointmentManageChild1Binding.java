/*
 * Binds the jd_main_mine_view_appointment_manage_child1 layout to typed fields: an icon image, a
 * left tag image, a plain QSSkinView point and a name text. Construction runs from inflate to bind
 * to the private constructor. bind never builds a partial binding: it checks iv_icon, iv_left_tag,
 * iv_point and tv_name in sequence and throws NullPointerException naming the first absent id.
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
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.skin.view.QSSkinView;

public final class JdMainMineViewAppointmentManageChild1Binding implements ViewBinding {
  @NonNull
  private final QSSkinConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivLeftTag;

  @NonNull
  public final QSSkinView ivPoint;

  @NonNull
  public final QSSkinTextView tvName;

  private JdMainMineViewAppointmentManageChild1Binding(@NonNull QSSkinConstraintLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivLeftTag,
      @NonNull QSSkinView ivPoint, @NonNull QSSkinTextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivLeftTag = ivLeftTag;
    this.ivPoint = ivPoint;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public QSSkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineViewAppointmentManageChild1Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineViewAppointmentManageChild1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but left unattached, so the binding's root is the
    // row itself in both branches.
    View root = inflater.inflate(R.layout.jd_main_mine_view_appointment_manage_child1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineViewAppointmentManageChild1Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_left_tag;
      AppCompatImageView ivLeftTag = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftTag == null) {
        break missingId;
      }

      id = R.id.iv_point;
      // The lookup's type is inferred from the local variable, so a view with this id of an
      // incompatible class fails with ClassCastException here rather than reaching the null check.
      QSSkinView ivPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint == null) {
        break missingId;
      }

      id = R.id.tv_name;
      QSSkinTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // All four views were found; the root cast assumes the layout's top element is a
      // QSSkinConstraintLayout.
      return new JdMainMineViewAppointmentManageChild1Binding((QSSkinConstraintLayout) rootView,
          ivIcon, ivLeftTag, ivPoint, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
