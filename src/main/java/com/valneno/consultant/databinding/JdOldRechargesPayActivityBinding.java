/*
 * Binds the jd_old_recharges_pay_activity layout, a ConstraintLayout root with thirteen required
 * views. They are a balance row with an IconView check and a value text, a SmartRefreshLayout
 * container, a RecyclerView list, a success LinearLayout, several TextViews and a StatusView.
 * inflate creates the tree detached, optionally attaches it and passes it to bind. bind resolves
 * the ids one by one in the order the fields are declared and stops at the first missing view, so
 * a binding is built only with all thirteen references present.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.consultant.pay.view.IconView;
import com.valneno.smileback.common.view.StatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class JdOldRechargesPayActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout payBalance;

  @NonNull
  public final IconView payBalanceCheck;

  @NonNull
  public final TextView payBalanceValue;

  @NonNull
  public final SmartRefreshLayout payContainer;

  @NonNull
  public final TextView payEnter;

  @NonNull
  public final TextView payHint;

  @NonNull
  public final RecyclerView payList;

  @NonNull
  public final LinearLayout paySuccess;

  @NonNull
  public final TextView paySuccessEnter;

  @NonNull
  public final TextView payTipsContent;

  @NonNull
  public final TextView payTipsTitle;

  @NonNull
  public final TextView payValue;

  @NonNull
  public final StatusView statusView;

  private JdOldRechargesPayActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout payBalance, @NonNull IconView payBalanceCheck,
      @NonNull TextView payBalanceValue, @NonNull SmartRefreshLayout payContainer,
      @NonNull TextView payEnter, @NonNull TextView payHint, @NonNull RecyclerView payList,
      @NonNull LinearLayout paySuccess, @NonNull TextView paySuccessEnter,
      @NonNull TextView payTipsContent, @NonNull TextView payTipsTitle, @NonNull TextView payValue,
      @NonNull StatusView statusView) {
    this.rootView = rootView;
    this.payBalance = payBalance;
    this.payBalanceCheck = payBalanceCheck;
    this.payBalanceValue = payBalanceValue;
    this.payContainer = payContainer;
    this.payEnter = payEnter;
    this.payHint = payHint;
    this.payList = payList;
    this.paySuccess = paySuccess;
    this.paySuccessEnter = paySuccessEnter;
    this.payTipsContent = payTipsContent;
    this.payTipsTitle = payTipsTitle;
    this.payValue = payValue;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdOldRechargesPayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdOldRechargesPayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout root even when parent is given;
    // parent then only supplies layout params.
    View root = inflater.inflate(R.layout.jd_old_recharges_pay_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdOldRechargesPayActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.pay_balance;
      LinearLayout payBalance = ViewBindings.findChildViewById(rootView, id);
      if (payBalance == null) {
        break missingId;
      }

      id = R.id.pay_balance_check;
      // findChildViewById casts to the declared type, so a view with this id of another class
      // throws ClassCastException instead of returning null.
      IconView payBalanceCheck = ViewBindings.findChildViewById(rootView, id);
      if (payBalanceCheck == null) {
        break missingId;
      }

      id = R.id.pay_balance_value;
      TextView payBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (payBalanceValue == null) {
        break missingId;
      }

      id = R.id.pay_container;
      SmartRefreshLayout payContainer = ViewBindings.findChildViewById(rootView, id);
      if (payContainer == null) {
        break missingId;
      }

      id = R.id.pay_enter;
      TextView payEnter = ViewBindings.findChildViewById(rootView, id);
      if (payEnter == null) {
        break missingId;
      }

      id = R.id.pay_hint;
      TextView payHint = ViewBindings.findChildViewById(rootView, id);
      if (payHint == null) {
        break missingId;
      }

      id = R.id.pay_list;
      RecyclerView payList = ViewBindings.findChildViewById(rootView, id);
      if (payList == null) {
        break missingId;
      }

      id = R.id.pay_success;
      LinearLayout paySuccess = ViewBindings.findChildViewById(rootView, id);
      if (paySuccess == null) {
        break missingId;
      }

      id = R.id.pay_success_enter;
      TextView paySuccessEnter = ViewBindings.findChildViewById(rootView, id);
      if (paySuccessEnter == null) {
        break missingId;
      }

      id = R.id.pay_tips_content;
      TextView payTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (payTipsContent == null) {
        break missingId;
      }

      id = R.id.pay_tips_title;
      TextView payTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (payTipsTitle == null) {
        break missingId;
      }

      id = R.id.pay_value;
      TextView payValue = ViewBindings.findChildViewById(rootView, id);
      if (payValue == null) {
        break missingId;
      }

      // Checked last, so a layout missing both pay_value and statusView reports only pay_value.
      id = R.id.statusView;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast requires the root element to be
      // a ConstraintLayout or a subclass of it.
      return new JdOldRechargesPayActivityBinding((ConstraintLayout) rootView, payBalance,
          payBalanceCheck, payBalanceValue, payContainer, payEnter, payHint, payList, paySuccess,
          paySuccessEnter, payTipsContent, payTipsTitle, payValue, statusView);
    }
    // Example: if pay_list is missing, the six earlier lookups have succeeded, id holds
    // R.id.pay_list, and the message ends with that resource's package:id/pay_list name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
