/*
 * Binds the views of an account-entry layout that is inflated straight into a caller-supplied
 * parent, so the parent itself serves as the binding root. inflate adds the layout's children to
 * the parent and then calls bind on that parent. bind finds six views by id in a fixed order and
 * throws with the resource name of the first one absent. Unlike the other inflate paths, there is
 * no overload without a parent and no attach flag.
 */
package com.valneno.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.user.R;
import com.valneno.smileback.view.PhoneFormatEditText;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdUserAuthViewAccountBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, because it holds whatever parent or root was given
   * to bind; no cast is applied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton accountAlpha;

  @NonNull
  public final QSSkinTextView accountArea;

  @NonNull
  public final AppCompatImageView accountClear;

  @NonNull
  public final PhoneFormatEditText accountEdit;

  @NonNull
  public final QSSkinImageView accountImg;

  @NonNull
  public final QSSkinImageView areaArrowView;

  private JdUserAuthViewAccountBinding(@NonNull View rootView,
      @NonNull AppCompatButton accountAlpha, @NonNull QSSkinTextView accountArea,
      @NonNull AppCompatImageView accountClear, @NonNull PhoneFormatEditText accountEdit,
      @NonNull QSSkinImageView accountImg, @NonNull QSSkinImageView areaArrowView) {
    this.rootView = rootView;
    this.accountAlpha = accountAlpha;
    this.accountArea = accountArea;
    this.accountClear = accountClear;
    this.accountEdit = accountEdit;
    this.accountImg = accountImg;
    this.areaArrowView = areaArrowView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserAuthViewAccountBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with NullPointerException before inflation, since the layout has
    // nowhere else to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null, so the layout's
    // views become children of parent.
    inflater.inflate(R.layout.jd_user_auth_view_account, parent);
    // Binding runs on parent, not on a view returned by inflate, so getRoot later returns this
    // same parent.
    return bind(parent);
  }

  @NonNull
  public static JdUserAuthViewAccountBinding bind(@NonNull View rootView) {
    // Each lookup jumps to the missing-view error below when its view is absent.
    int id;
    // The lookups search under the whole root, so the six ids must be resolvable beneath whatever
    // view is passed in.
    missingId: {
      id = R.id.accountAlpha;
      AppCompatButton accountAlpha = ViewBindings.findChildViewById(rootView, id);
      if (accountAlpha == null) {
        break missingId;
      }

      id = R.id.account_area;
      QSSkinTextView accountArea = ViewBindings.findChildViewById(rootView, id);
      if (accountArea == null) {
        break missingId;
      }

      id = R.id.account_clear;
      AppCompatImageView accountClear = ViewBindings.findChildViewById(rootView, id);
      if (accountClear == null) {
        break missingId;
      }

      id = R.id.account_edit;
      PhoneFormatEditText accountEdit = ViewBindings.findChildViewById(rootView, id);
      if (accountEdit == null) {
        break missingId;
      }

      id = R.id.account_img;
      QSSkinImageView accountImg = ViewBindings.findChildViewById(rootView, id);
      if (accountImg == null) {
        break missingId;
      }

      id = R.id.areaArrowView;
      QSSkinImageView areaArrowView = ViewBindings.findChildViewById(rootView, id);
      if (areaArrowView == null) {
        break missingId;
      }

      // No cast is needed, so any View type is accepted as the root, provided all six ids are
      // found under it.
      return new JdUserAuthViewAccountBinding(rootView, accountAlpha, accountArea, accountClear,
          accountEdit, accountImg, areaArrowView);
    }
    // The message names the id from the last lookup attempted. For example, if account_edit is
    // missing, accountAlpha, account_area and account_clear pass, and the name has the form
    // package:id/account_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
