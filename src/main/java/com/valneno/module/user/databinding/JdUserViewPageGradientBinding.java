/*
 * Binds the bottomGradientView and topGradientView views of a ConstraintLayout-rooted layout. It
 * can be used alone through inflate or bind, and JdUserRichActivityBinding calls bind on its
 * gradientLayout view so this layout is checked as part of that one. bind checks both ids in order
 * and throws naming the first one missing.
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
import com.open.qskit.skin.view.QSSkinView;

public final class JdUserViewPageGradientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinView bottomGradientView;

  @NonNull
  public final QSSkinView topGradientView;

  private JdUserViewPageGradientBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinView bottomGradientView, @NonNull QSSkinView topGradientView) {
    this.rootView = rootView;
    this.bottomGradientView = bottomGradientView;
    this.topGradientView = topGradientView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserViewPageGradientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdUserViewPageGradientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which the cast in bind needs.
    View root = inflater.inflate(R.layout.jd_user_view_page_gradient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdUserViewPageGradientBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search starts below rootView, so ids must sit on child views, not on the root itself.
      id = R.id.bottomGradientView;
      QSSkinView bottomGradientView = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradientView == null) {
        break missingId;
      }

      id = R.id.topGradientView;
      QSSkinView topGradientView = ViewBindings.findChildViewById(rootView, id);
      if (topGradientView == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root, so a view given as gradientLayout in another
      // layout must also be a ConstraintLayout.
      return new JdUserViewPageGradientBinding((ConstraintLayout) rootView, bottomGradientView,
          topGradientView);
    }
    // When called from JdUserRichActivityBinding.bind, this exception passes up unchanged and
    // names this layout's missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
