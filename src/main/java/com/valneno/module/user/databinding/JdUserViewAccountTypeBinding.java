/*
 * Binds the loginByPasswordView, loginByPhoneView and placeholderView views of the account type
 * layout. inflate puts the layout's content straight into the caller's parent and binds that
 * parent, so the stored root is the caller's container, typed only as View. bind checks the three
 * ids in order and throws on the first missing one.
 */
package com.valneno.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.user.R;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdUserViewAccountTypeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final QSSkinTextView loginByPasswordView;

  @NonNull
  public final QSSkinTextView loginByPhoneView;

  @NonNull
  public final TextView placeholderView;

  private JdUserViewAccountTypeBinding(@NonNull View rootView,
      @NonNull QSSkinTextView loginByPasswordView, @NonNull QSSkinTextView loginByPhoneView,
      @NonNull TextView placeholderView) {
    this.rootView = rootView;
    this.loginByPasswordView = loginByPasswordView;
    this.loginByPhoneView = loginByPhoneView;
    this.placeholderView = placeholderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserViewAccountTypeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front, since this overload always attaches into parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Non-null parent makes LayoutInflater.inflate attach the content to it; the return value is
    // dropped because bind searches from parent.
    inflater.inflate(R.layout.jd_user_view_account_type, parent);
    // Binding parent means getRoot returns the caller's container, not a view created by this
    // inflate call.
    return bind(parent);
  }

  @NonNull
  public static JdUserViewAccountTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loginByPasswordView;
      QSSkinTextView loginByPasswordView = ViewBindings.findChildViewById(rootView, id);
      if (loginByPasswordView == null) {
        break missingId;
      }

      id = R.id.loginByPhoneView;
      QSSkinTextView loginByPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (loginByPhoneView == null) {
        break missingId;
      }

      id = R.id.placeholderView;
      TextView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any View that contains the three ids can be bound.
      return new JdUserViewAccountTypeBinding(rootView, loginByPasswordView, loginByPhoneView,
          placeholderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
