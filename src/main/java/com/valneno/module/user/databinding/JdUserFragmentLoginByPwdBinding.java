/*
 * Binds the account, forgotPassword, loginView and password views of the password login fragment
 * layout, whose root is a QMUIConstraintLayout. The no-parent inflate delegates to the
 * three-argument one, which inflates, attaches only on request and passes the new root to bind.
 * bind resolves ids in a fixed order and throws for the first one missing, so a binding never
 * holds a null field.
 */
package com.valneno.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.user.R;
import com.valneno.smileback.view.AccountEditView;
import com.valneno.smileback.view.PasswordEditView;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;

public final class JdUserFragmentLoginByPwdBinding implements ViewBinding {
  @NonNull
  private final QMUIConstraintLayout rootView;

  @NonNull
  public final AccountEditView account;

  @NonNull
  public final AppCompatTextView forgotPassword;

  @NonNull
  public final QSSkinButtonView loginView;

  @NonNull
  public final PasswordEditView password;

  private JdUserFragmentLoginByPwdBinding(@NonNull QMUIConstraintLayout rootView,
      @NonNull AccountEditView account, @NonNull AppCompatTextView forgotPassword,
      @NonNull QSSkinButtonView loginView, @NonNull PasswordEditView password) {
    this.rootView = rootView;
    this.account = account;
    this.forgotPassword = forgotPassword;
    this.loginView = loginView;
    this.password = password;
  }

  @Override
  @NonNull
  public QMUIConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserFragmentLoginByPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdUserFragmentLoginByPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the layout root rather than parent, which
    // bind needs; parent still supplies layout params when non-null.
    View root = inflater.inflate(R.layout.jd_user_fragment_login_by_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdUserFragmentLoginByPwdBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup jumps to the shared error path below with id naming the view that was
    // missing.
    missingId: {
      id = R.id.account;
      AccountEditView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      // The field name forgotPassword is derived from the id forgot_password, so renaming the id
      // in the layout changes the field a caller uses.
      id = R.id.forgot_password;
      AppCompatTextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.loginView;
      QSSkinButtonView loginView = ViewBindings.findChildViewById(rootView, id);
      if (loginView == null) {
        break missingId;
      }

      id = R.id.password;
      PasswordEditView password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // The cast needs a QMUIConstraintLayout root; any other root type throws ClassCastException
      // here rather than the missing-view exception.
      return new JdUserFragmentLoginByPwdBinding((QMUIConstraintLayout) rootView, account,
          forgotPassword, loginView, password);
    }
    // The exception names the first missing id in lookup order, e.g. if both loginView and
    // password are absent, only loginView is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
