/*
 * Binds the form-reply layout, a ConstraintLayout holding a single tip text view, to a typed
 * field. Both inflate overloads end in bind, which finds the tip view by id or throws a
 * NullPointerException naming the missing id.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;

public final class JdAiMainStyleFormReplyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tipView;

  private JdAiMainStyleFormReplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tipView) {
    this.rootView = rootView;
    this.tipView = tipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiMainStyleFormReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiMainStyleFormReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the view is added by hand below, so parent
    // must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.jd_ai_main_style_form_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMainStyleFormReplyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // With only one child, a break here always reports tipView as the missing id.
      id = R.id.tipView;
      TextView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new JdAiMainStyleFormReplyBinding((ConstraintLayout) rootView, tipView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception instead of returning null means callers never receive a binding
    // with an unset tipView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
