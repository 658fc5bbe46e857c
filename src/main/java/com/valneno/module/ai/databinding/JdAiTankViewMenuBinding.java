/*
 * Binds the jd_ai_tank_view_menu layout, whose only required child is uploadView. Inflate builds
 * the tree, and bind either returns a binding holding the root and that child or throws.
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
import com.open.qskit.skin.view.QSSkinButtonView;

public final class JdAiTankViewMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinButtonView uploadView;

  private JdAiTankViewMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinButtonView uploadView) {
    this.rootView = rootView;
    this.uploadView = uploadView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument version with a null parent and attachToParent false.
   */
  @NonNull
  public static JdAiTankViewMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankViewMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_ai_tank_view_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankViewMenuBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labeled block either reaches the constructor or falls through to
    // the exception that names uploadView's resource ID.
    missingId: {
      id = R.id.uploadView;
      QSSkinButtonView uploadView = ViewBindings.findChildViewById(rootView, id);
      if (uploadView == null) {
        break missingId;
      }

      return new JdAiTankViewMenuBinding((ConstraintLayout) rootView, uploadView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
