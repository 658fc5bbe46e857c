/*
 * Holds typed references to the views of the login layout so callers skip repeated id lookups.
 * Both inflate overloads inflate the layout and pass its root to bind; a caller that already has
 * an inflated root can call bind directly. bind looks up seven child views by id in a fixed order
 * and stops at the first one that is absent. The constructor runs only after every lookup
 * succeeds, so a returned instance has all its fields set. The root must be a ConstraintLayout,
 * because bind casts it to that type.
 */
package com.valneno.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.user.R;
import com.valneno.smileback.view.AccountEditView;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.view.QSStatusBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class JdUserAuthActivityLoginBinding implements ViewBinding {
  /**
   * This is the same object bind received, cast to ConstraintLayout, and getRoot exposes it as the
   * ViewBinding root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AccountEditView accountView;

  @NonNull
  public final QSSkinButtonView getCodeView;

  @NonNull
  public final QSSkinTextView loginByPasswordView;

  @NonNull
  public final QSStatusBar statusBar;

  @NonNull
  public final AppCompatTextView tipView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final QMUITopBarLayout topBarView;

  private JdUserAuthActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccountEditView accountView, @NonNull QSSkinButtonView getCodeView,
      @NonNull QSSkinTextView loginByPasswordView, @NonNull QSStatusBar statusBar,
      @NonNull AppCompatTextView tipView, @NonNull TextView titleView,
      @NonNull QMUITopBarLayout topBarView) {
    this.rootView = rootView;
    this.accountView = accountView;
    this.getCodeView = getCodeView;
    this.loginByPasswordView = loginByPasswordView;
    this.statusBar = statusBar;
    this.tipView = tipView;
    this.titleView = titleView;
    this.topBarView = topBarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserAuthActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdUserAuthActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit
    // parent without adding the view. Attachment happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.jd_user_auth_activity_login, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdUserAuthActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup jumps to the missing-view error below when its view is absent.
    int id;
    missingId: {
      id = R.id.accountView;
      AccountEditView accountView = ViewBindings.findChildViewById(rootView, id);
      if (accountView == null) {
        break missingId;
      }

      id = R.id.getCodeView;
      QSSkinButtonView getCodeView = ViewBindings.findChildViewById(rootView, id);
      if (getCodeView == null) {
        break missingId;
      }

      id = R.id.loginByPasswordView;
      QSSkinTextView loginByPasswordView = ViewBindings.findChildViewById(rootView, id);
      if (loginByPasswordView == null) {
        break missingId;
      }

      id = R.id.statusBar;
      QSStatusBar statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tipView;
      AppCompatTextView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.topBarView;
      QMUITopBarLayout topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new JdUserAuthActivityLoginBinding((ConstraintLayout) rootView, accountView,
          getCodeView, loginByPasswordView, statusBar, tipView, titleView, topBarView);
    }
    // id still holds the last id tried, so the message names the first missing view in lookup
    // order. For example, if accountView and getCodeView are found but loginByPasswordView is
    // absent, the name has the form package:id/loginByPasswordView. getResourceName throws
    // Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
