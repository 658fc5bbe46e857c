/*
 * Wraps the jd_ai_tank_dialog_select_type layout, whose ConstraintLayout root must contain a
 * JDAiTankSelectTypeView; apart from the root, that is the only view exposed. The inflate
 * overloads inflate the layout and hand it to bind, which throws an exception naming the id if the
 * view is absent.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.valneno.module.ai.tank.view.JDAiTankSelectTypeView;

public final class JdAiTankDialogSelectTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JDAiTankSelectTypeView selectTypeView;

  private JdAiTankDialogSelectTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull JDAiTankSelectTypeView selectTypeView) {
    this.rootView = rootView;
    this.selectTypeView = selectTypeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankDialogSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankDialogSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself for bind; attaching to the parent, when asked
    // for, happens in the step below.
    View root = inflater.inflate(R.layout.jd_ai_tank_dialog_select_type, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankDialogSelectTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // There is only one lookup, so a break here always means selectTypeView was not found under
    // the root.
    missingId: {
      id = R.id.selectTypeView;
      JDAiTankSelectTypeView selectTypeView = ViewBindings.findChildViewById(rootView, id);
      if (selectTypeView == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a ConstraintLayout.
      return new JdAiTankDialogSelectTypeBinding((ConstraintLayout) rootView, selectTypeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
