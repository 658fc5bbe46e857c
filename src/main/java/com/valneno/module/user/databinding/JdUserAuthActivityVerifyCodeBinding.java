/*
 * Maps the verification-code layout to typed fields: a code entry view, four text views, a skinned
 * retry view, a status bar and a top bar. Both inflate overloads inflate the layout and delegate
 * to bind, which finds eight views by id in a fixed order. bind constructs the instance only after
 * all eight are found, so no field is ever null. Otherwise it throws with the resource name of the
 * first absent view. The root passed to bind must be a QMUIConstraintLayout.
 */
package com.valneno.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.user.R;
import com.valneno.smileback.view.code.VerifyCodeView;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.view.QSStatusBar;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class JdUserAuthActivityVerifyCodeBinding implements ViewBinding {
  @NonNull
  private final QMUIConstraintLayout rootView;

  @NonNull
  public final VerifyCodeView codeView;

  /**
   * Named after its id R.id.error. It holds a text view, not an exception.
   */
  @NonNull
  public final AppCompatTextView error;

  @NonNull
  public final AppCompatTextView noReceived;

  @NonNull
  public final QSSkinTextView retrySend;

  @NonNull
  public final QSStatusBar statusBar;

  @NonNull
  public final AppCompatTextView tipView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final QMUITopBarLayout topBarView;

  /**
   * Reached only from bind, once every one of the eight lookups has succeeded.
   */
  private JdUserAuthActivityVerifyCodeBinding(@NonNull QMUIConstraintLayout rootView,
      @NonNull VerifyCodeView codeView, @NonNull AppCompatTextView error,
      @NonNull AppCompatTextView noReceived, @NonNull QSSkinTextView retrySend,
      @NonNull QSStatusBar statusBar, @NonNull AppCompatTextView tipView,
      @NonNull TextView titleView, @NonNull QMUITopBarLayout topBarView) {
    this.rootView = rootView;
    this.codeView = codeView;
    this.error = error;
    this.noReceived = noReceived;
    this.retrySend = retrySend;
    this.statusBar = statusBar;
    this.tipView = tipView;
    this.titleView = titleView;
    this.topBarView = topBarView;
  }

  @Override
  @NonNull
  public QMUIConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserAuthActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdUserAuthActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent.
    // Adding it is left to the explicit step below, so it is never added twice.
    View root = inflater.inflate(R.layout.jd_user_auth_activity_verify_code, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdUserAuthActivityVerifyCodeBinding bind(@NonNull View rootView) {
    // Each lookup jumps to the missing-view error below when its view is absent.
    int id;
    // Snake-case ids map to camel-case fields here: code_view becomes codeView, no_received
    // becomes noReceived and retry_send becomes retrySend. Renaming an id in the layout means
    // changing the matching lookup below.
    missingId: {
      id = R.id.code_view;
      VerifyCodeView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.error;
      AppCompatTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.no_received;
      AppCompatTextView noReceived = ViewBindings.findChildViewById(rootView, id);
      if (noReceived == null) {
        break missingId;
      }

      id = R.id.retry_send;
      QSSkinTextView retrySend = ViewBindings.findChildViewById(rootView, id);
      if (retrySend == null) {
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

      // The cast throws ClassCastException if the layout root is some other type.
      return new JdUserAuthActivityVerifyCodeBinding((QMUIConstraintLayout) rootView, codeView,
          error, noReceived, retrySend, statusBar, tipView, titleView, topBarView);
    }
    // Because id is overwritten before each lookup, it holds the failing one when control arrives
    // here. For example, with codeView, error and noReceived found but retry_send absent, the
    // message ends with a name of the form package:id/retry_send.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
