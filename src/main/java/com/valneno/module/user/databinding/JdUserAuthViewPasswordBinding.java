/*
 * Gives typed access to the line, passwordClear, passwordEdit and passwordSeen views of the
 * password input layout. inflate adds the layout's content straight into the caller's parent and
 * then runs bind on that parent, so the root kept here is the caller's container rather than a new
 * view. bind looks each id up in a fixed order and either returns a binding whose fields are all
 * non-null or throws for the first id it cannot find.
 */
package com.valneno.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.user.R;
import com.open.qskit.skin.view.QSSkinEditText;
import com.open.qskit.skin.view.QSSkinImageView;

public final class JdUserAuthViewPasswordBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView passwordClear;

  @NonNull
  public final QSSkinEditText passwordEdit;

  @NonNull
  public final QSSkinImageView passwordSeen;

  private JdUserAuthViewPasswordBinding(@NonNull View rootView, @NonNull View line,
      @NonNull ImageView passwordClear, @NonNull QSSkinEditText passwordEdit,
      @NonNull QSSkinImageView passwordSeen) {
    this.rootView = rootView;
    this.line = line;
    this.passwordClear = passwordClear;
    this.passwordEdit = passwordEdit;
    this.passwordSeen = passwordSeen;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserAuthViewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This inflate overload always attaches to parent, so a null parent is rejected at once with a
    // NullPointerException whose message is just the argument name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With no attach flag, LayoutInflater.inflate attaches the new content to parent because
    // parent is non-null; the returned view is not kept, since the lookups below start from parent
    // itself.
    inflater.inflate(R.layout.jd_user_auth_view_password, parent);
    // Lookups run over parent's descendants, so the ids of the layout's views must be findable
    // under parent for bind to succeed.
    return bind(parent);
  }

  @NonNull
  public static JdUserAuthViewPasswordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one shared error path with id still set to
    // the missing view's id, e.g. if password_clear is absent, id holds R.id.password_clear when
    // the block is left.
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.password_clear;
      ImageView passwordClear = ViewBindings.findChildViewById(rootView, id);
      if (passwordClear == null) {
        break missingId;
      }

      id = R.id.password_edit;
      QSSkinEditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.password_seen;
      QSSkinImageView passwordSeen = ViewBindings.findChildViewById(rootView, id);
      if (passwordSeen == null) {
        break missingId;
      }

      return new JdUserAuthViewPasswordBinding(rootView, line, passwordClear, passwordEdit,
          passwordSeen);
    }
    // getResourceName turns the int id back into its full package:type/entry name so the exception
    // says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
