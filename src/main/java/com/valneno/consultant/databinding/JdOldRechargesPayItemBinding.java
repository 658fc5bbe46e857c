/*
 * Binds the jd_old_recharges_pay_item layout, a ConstraintLayout root holding an IconView, an
 * image view and a text view, to typed references. Both inflate overloads end in bind, and so does
 * handing bind an existing view. bind either resolves all three children into final fields or
 * throws, so a returned binding never has a null child.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.consultant.pay.view.IconView;

public final class JdOldRechargesPayItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconView payItemCheck;

  @NonNull
  public final AppCompatImageView payItemIcon;

  @NonNull
  public final TextView payItemTitle;

  private JdOldRechargesPayItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconView payItemCheck, @NonNull AppCompatImageView payItemIcon,
      @NonNull TextView payItemTitle) {
    this.rootView = rootView;
    this.payItemCheck = payItemCheck;
    this.payItemIcon = payItemIcon;
    this.payItemTitle = payItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdOldRechargesPayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdOldRechargesPayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is left
    // to the addView below, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.jd_old_recharges_pay_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdOldRechargesPayItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // A break out of this labeled block skips the return and leaves id set to the lookup that came
    // back null. Checks run in field order, so if both pay_item_icon and pay_item_title are
    // absent, only pay_item_icon is named and the title is never looked up.
    missingId: {
      IconView payItemCheck = ViewBindings.findChildViewById(rootView, R.id.pay_item_check);
      if (payItemCheck == null) {
        id = R.id.pay_item_check;
        break missingId;
      }

      AppCompatImageView payItemIcon = ViewBindings.findChildViewById(rootView, R.id.pay_item_icon);
      if (payItemIcon == null) {
        id = R.id.pay_item_icon;
        break missingId;
      }

      TextView payItemTitle = ViewBindings.findChildViewById(rootView, R.id.pay_item_title);
      if (payItemTitle == null) {
        id = R.id.pay_item_title;
        break missingId;
      }

      // The cast requires the view passed to bind to be a ConstraintLayout. Any other view type
      // fails here with a ClassCastException even when all three children exist.
      return new JdOldRechargesPayItemBinding((ConstraintLayout) rootView, payItemCheck,
          payItemIcon, payItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
