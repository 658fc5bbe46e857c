/*
 * Binds a list-item layout that has a single named text view inside a ConstraintLayout root. The
 * inflate overloads inflate the layout and pass its root to bind. bind finds the name view by id
 * and throws with its resource name when the view is absent.
 */
package com.valneno.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.user.R;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdUserAuthItemAreaCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinTextView name;

  private JdUserAuthItemAreaCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinTextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserAuthItemAreaCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the item gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdUserAuthItemAreaCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the item layout params for that parent.
    // Adding it is left to the caller's flag below.
    View root = inflater.inflate(R.layout.jd_user_auth_item_area_code, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdUserAuthItemAreaCodeBinding bind(@NonNull View rootView) {
    // Each lookup jumps to the missing-view error below when its view is absent.
    int id;
    missingId: {
      // The only required child view; a layout without R.id.name makes bind throw.
      id = R.id.name;
      QSSkinTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the item root is not a ConstraintLayout.
      return new JdUserAuthItemAreaCodeBinding((ConstraintLayout) rootView, name);
    }
    // Only one lookup exists, so this message always names R.id.name, in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
