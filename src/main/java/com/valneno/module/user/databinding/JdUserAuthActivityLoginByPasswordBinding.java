/*
 * Binds the password-login layout to typed fields for an account type view, a skinned text view, a
 * status bar, a top bar and a ViewPager2. Each inflate overload inflates the layout and hands its
 * root to bind. bind resolves five views by id in a fixed order and builds the instance only when
 * all of them are found. Callers that already hold an inflated root can call bind directly, but
 * that root must be a QMUIConstraintLayout.
 */
package com.valneno.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.valneno.module.user.R;
import com.valneno.module.user.view.JDUserAccountTypeView;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.view.QSStatusBar;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class JdUserAuthActivityLoginByPasswordBinding implements ViewBinding {
  @NonNull
  private final QMUIConstraintLayout rootView;

  @NonNull
  public final JDUserAccountTypeView accountTypeView;

  @NonNull
  public final QSSkinTextView loginByPhoneView;

  @NonNull
  public final QSStatusBar statusBar;

  @NonNull
  public final QMUITopBarLayout topBarView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private JdUserAuthActivityLoginByPasswordBinding(@NonNull QMUIConstraintLayout rootView,
      @NonNull JDUserAccountTypeView accountTypeView, @NonNull QSSkinTextView loginByPhoneView,
      @NonNull QSStatusBar statusBar, @NonNull QMUITopBarLayout topBarView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.accountTypeView = accountTypeView;
    this.loginByPhoneView = loginByPhoneView;
    this.statusBar = statusBar;
    this.topBarView = topBarView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public QMUIConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserAuthActivityLoginByPasswordBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Nothing is attached, and the root is built without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdUserAuthActivityLoginByPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the view is added at most
    // once, by the addView call below.
    View root = inflater.inflate(R.layout.jd_user_auth_activity_login_by_password, parent, false);
    // This branch needs a non-null parent; a null parent with attachToParent true fails on
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdUserAuthActivityLoginByPasswordBinding bind(@NonNull View rootView) {
    // Each lookup jumps to the missing-view error below when its view is absent.
    int id;
    missingId: {
      id = R.id.accountTypeView;
      JDUserAccountTypeView accountTypeView = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeView == null) {
        break missingId;
      }

      id = R.id.loginByPhoneView;
      QSSkinTextView loginByPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (loginByPhoneView == null) {
        break missingId;
      }

      id = R.id.statusBar;
      QSStatusBar statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.topBarView;
      QMUITopBarLayout topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      // The resource id is view_pager while the field is viewPager. The layout must keep this id,
      // or bind fails at this step.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a QMUIConstraintLayout.
      return new JdUserAuthActivityLoginByPasswordBinding((QMUIConstraintLayout) rootView,
          accountTypeView, loginByPhoneView, statusBar, topBarView, viewPager);
    }
    // The message uses whichever id was assigned last before the break. For example, it names
    // statusBar when accountTypeView and loginByPhoneView exist but the status bar does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
