/*
 * Binds the accountView and getCodeView views of the forget-password fragment layout, whose root
 * is a QMUIConstraintLayout. Both inflate overloads inflate the layout, attach it only if asked,
 * and hand the new root to bind. bind checks the two ids in order and throws on the first one
 * absent, so a returned binding never holds a null field.
 */
package com.valneno.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.user.R;
import com.valneno.smileback.view.AccountEditView;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;

public final class JdUserFragmentForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final QMUIConstraintLayout rootView;

  @NonNull
  public final AccountEditView accountView;

  @NonNull
  public final QSSkinButtonView getCodeView;

  private JdUserFragmentForgetPasswordBinding(@NonNull QMUIConstraintLayout rootView,
      @NonNull AccountEditView accountView, @NonNull QSSkinButtonView getCodeView) {
    this.rootView = rootView;
    this.accountView = accountView;
    this.getCodeView = getCodeView;
  }

  @Override
  @NonNull
  public QMUIConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserFragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdUserFragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; parent only supplies layout
    // params, and attaching is left to the check below.
    View root = inflater.inflate(R.layout.jd_user_fragment_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdUserFragmentForgetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves the block with id still set, e.g. a missing getCodeView leaves id
    // equal to R.id.getCodeView.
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

      // The cast needs a QMUIConstraintLayout root; a root of another type passed to bind throws
      // ClassCastException here.
      return new JdUserFragmentForgetPasswordBinding((QMUIConstraintLayout) rootView, accountView,
          getCodeView);
    }
    // The message carries the full resource name of the missing id, not the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
