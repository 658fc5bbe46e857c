/*
 * Binds the views of a ConstraintLayout-rooted activity layout, including a nested layout reached
 * through gradientLayout. bind resolves closeView, gradientLayout, guideView, numberView,
 * otherLoginView, statusBar and tipView in that order; for gradientLayout it wraps the found view
 * with JdUserViewPageGradientBinding.bind, so that nested layout's own ids are checked too.
 * inflate builds the root, attaches it only on request and hands it to bind, and any missing id
 * ends in one NullPointerException naming it.
 */
package com.valneno.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.user.R;
import com.open.qskit.view.QSStatusBar;

public final class JdUserRichActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final JdUserViewPageGradientBinding gradientLayout;

  @NonNull
  public final Guideline guideView;

  @NonNull
  public final TextView numberView;

  @NonNull
  public final TextView otherLoginView;

  @NonNull
  public final QSStatusBar statusBar;

  @NonNull
  public final TextView tipView;

  private JdUserRichActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeView, @NonNull JdUserViewPageGradientBinding gradientLayout,
      @NonNull Guideline guideView, @NonNull TextView numberView,
      @NonNull TextView otherLoginView, @NonNull QSStatusBar statusBar, @NonNull TextView tipView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.gradientLayout = gradientLayout;
    this.guideView = guideView;
    this.numberView = numberView;
    this.otherLoginView = otherLoginView;
    this.statusBar = statusBar;
    this.tipView = tipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserRichActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdUserRichActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent; attaching happens
    // only through the addView below.
    View root = inflater.inflate(R.layout.jd_user_rich_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdUserRichActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeView;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.gradientLayout;
      // Only a plain View is looked up here, because the field exposes the nested binding rather
      // than the view itself.
      View gradientLayout = ViewBindings.findChildViewById(rootView, id);
      if (gradientLayout == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException if bottomGradientView or
      // topGradientView is missing inside gradientLayout, and that exception is not caught here,
      // so it escapes before the later ids are checked.
      JdUserViewPageGradientBinding binding_gradientLayout = JdUserViewPageGradientBinding.bind(gradientLayout);

      // A Guideline is looked up like any other view, so the layout must give it this id even
      // though it draws nothing.
      id = R.id.guideView;
      Guideline guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.numberView;
      TextView numberView = ViewBindings.findChildViewById(rootView, id);
      if (numberView == null) {
        break missingId;
      }

      id = R.id.otherLoginView;
      TextView otherLoginView = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginView == null) {
        break missingId;
      }

      id = R.id.statusBar;
      QSStatusBar statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tipView;
      TextView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; the nested binding is stored rather than its root
      // view, and callers reach that view through gradientLayout.getRoot().
      return new JdUserRichActivityBinding((ConstraintLayout) rootView, closeView,
          binding_gradientLayout, guideView, numberView, otherLoginView, statusBar, tipView);
    }
    // id holds the first missing id of this layout only; a failure inside the nested gradient
    // layout reports its own id from the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
