/*
 * Binds the third-party login layout to ten typed fields: agreement and protocol text, a protocol
 * tip image, and a wechat and a weibo image, each paired with its own tip image. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks the views up by id in a fixed
 * order and constructs the instance only after all ten are found. When one is absent, it throws
 * with that view's resource name. The root given to bind must be a ConstraintLayout.
 */
package com.valneno.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.user.R;
import com.open.qskit.skin.view.QSSkinCheckBoxView;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdUserAuthFragmentThirdLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinCheckBoxView authAgreementTip;

  @NonNull
  public final QSSkinTextView authAnd;

  @NonNull
  public final AppCompatTextView authPrivacyProtocol;

  @NonNull
  public final AppCompatTextView authThirdLoginTip;

  @NonNull
  public final AppCompatTextView authUseProtocol;

  @NonNull
  public final QSSkinImageView protocolTipView;

  @NonNull
  public final QSSkinImageView wechat;

  @NonNull
  public final ImageView wechatLoginTip;

  @NonNull
  public final QSSkinImageView weibo;

  @NonNull
  public final ImageView weiboLoginTip;

  /**
   * Private, so every instance comes from bind with all ten views already resolved.
   */
  private JdUserAuthFragmentThirdLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinCheckBoxView authAgreementTip, @NonNull QSSkinTextView authAnd,
      @NonNull AppCompatTextView authPrivacyProtocol, @NonNull AppCompatTextView authThirdLoginTip,
      @NonNull AppCompatTextView authUseProtocol, @NonNull QSSkinImageView protocolTipView,
      @NonNull QSSkinImageView wechat, @NonNull ImageView wechatLoginTip,
      @NonNull QSSkinImageView weibo, @NonNull ImageView weiboLoginTip) {
    this.rootView = rootView;
    this.authAgreementTip = authAgreementTip;
    this.authAnd = authAnd;
    this.authPrivacyProtocol = authPrivacyProtocol;
    this.authThirdLoginTip = authThirdLoginTip;
    this.authUseProtocol = authUseProtocol;
    this.protocolTipView = protocolTipView;
    this.wechat = wechat;
    this.wechatLoginTip = wechatLoginTip;
    this.weibo = weibo;
    this.weiboLoginTip = weiboLoginTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserAuthFragmentThirdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated detached and carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdUserAuthFragmentThirdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater only builds layout params for parent. Attachment
    // happens once, in the explicit addView below.
    View root = inflater.inflate(R.layout.jd_user_auth_fragment_third_login, parent, false);
    // This path requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdUserAuthFragmentThirdLoginBinding bind(@NonNull View rootView) {
    // Each lookup jumps to the missing-view error below when its view is absent.
    int id;
    // Snake-case ids become camel-case fields; for example, auth_agreement_tip fills
    // authAgreementTip. Each lookup depends on the id still existing in the layout.
    missingId: {
      id = R.id.auth_agreement_tip;
      QSSkinCheckBoxView authAgreementTip = ViewBindings.findChildViewById(rootView, id);
      if (authAgreementTip == null) {
        break missingId;
      }

      id = R.id.auth_and;
      QSSkinTextView authAnd = ViewBindings.findChildViewById(rootView, id);
      if (authAnd == null) {
        break missingId;
      }

      id = R.id.auth_privacy_protocol;
      AppCompatTextView authPrivacyProtocol = ViewBindings.findChildViewById(rootView, id);
      if (authPrivacyProtocol == null) {
        break missingId;
      }

      id = R.id.auth_third_login_tip;
      AppCompatTextView authThirdLoginTip = ViewBindings.findChildViewById(rootView, id);
      if (authThirdLoginTip == null) {
        break missingId;
      }

      id = R.id.auth_use_protocol;
      AppCompatTextView authUseProtocol = ViewBindings.findChildViewById(rootView, id);
      if (authUseProtocol == null) {
        break missingId;
      }

      id = R.id.protocol_tip_view;
      QSSkinImageView protocolTipView = ViewBindings.findChildViewById(rootView, id);
      if (protocolTipView == null) {
        break missingId;
      }

      // Each service has two ids, wechat and wechat_login_tip, and likewise weibo and
      // weibo_login_tip. Both ids of a pair must be present for bind to succeed.
      id = R.id.wechat;
      QSSkinImageView wechat = ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }

      id = R.id.wechat_login_tip;
      ImageView wechatLoginTip = ViewBindings.findChildViewById(rootView, id);
      if (wechatLoginTip == null) {
        break missingId;
      }

      id = R.id.weibo;
      QSSkinImageView weibo = ViewBindings.findChildViewById(rootView, id);
      if (weibo == null) {
        break missingId;
      }

      id = R.id.weibo_login_tip;
      ImageView weiboLoginTip = ViewBindings.findChildViewById(rootView, id);
      if (weiboLoginTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new JdUserAuthFragmentThirdLoginBinding((ConstraintLayout) rootView,
          authAgreementTip, authAnd, authPrivacyProtocol, authThirdLoginTip, authUseProtocol,
          protocolTipView, wechat, wechatLoginTip, weibo, weiboLoginTip);
    }
    // id holds the most recent lookup, so the error names the first view in the order above that
    // is absent. For example, if only weibo_login_tip is missing, all nine earlier lookups pass
    // and the name has the form package:id/weibo_login_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
