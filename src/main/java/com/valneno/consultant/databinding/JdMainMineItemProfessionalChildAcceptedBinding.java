/*
 * Binds the jd_main_mine_item_professional_child_accepted layout: a ConstraintLayout root with two
 * QSSkinTextViews and a QSSkinView. inflate builds the tree and passes its root to bind. bind
 * resolves the three children by id and returns a holder with final, non-null fields, or throws a
 * NullPointerException naming the first missing id.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.skin.view.QSSkinView;

public final class JdMainMineItemProfessionalChildAcceptedBinding implements ViewBinding {
  /**
   * The inflated view itself, cast in bind, and the value returned by getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinTextView tvName;

  @NonNull
  public final QSSkinTextView tvNumber;

  /**
   * Held as a QSSkinView, so a view with this id of any other class fails at its assignment in
   * bind.
   */
  @NonNull
  public final QSSkinView vPoint;

  private JdMainMineItemProfessionalChildAcceptedBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinTextView tvName, @NonNull QSSkinTextView tvNumber, @NonNull QSSkinView vPoint) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.vPoint = vPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemProfessionalChildAcceptedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemProfessionalChildAcceptedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params during inflation. The root is added to
    // parent afterwards when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.jd_main_mine_item_professional_child_accepted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemProfessionalChildAcceptedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as tv_name, tv_number, v_point. id is updated before each one, so if tv_number
    // and v_point are both absent, the message names tv_number.
    missingId: {
      id = R.id.tv_name;
      QSSkinTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_number;
      QSSkinTextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.v_point;
      QSSkinView vPoint = ViewBindings.findChildViewById(rootView, id);
      if (vPoint == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new JdMainMineItemProfessionalChildAcceptedBinding((ConstraintLayout) rootView, tvName,
          tvNumber, vPoint);
    }
    // Example: with v_point missing, id is R.id.v_point at the break, and the message ends in
    // id/v_point after the shared prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
