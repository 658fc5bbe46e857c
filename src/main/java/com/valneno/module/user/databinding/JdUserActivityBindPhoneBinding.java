/*
 * Binds the phone-binding screen, whose root must be a ConstraintLayout, and holds its eight child
 * views: account entry, code button, phone text, status bar, two tips, title and top bar. inflate
 * creates the layout under an optional parent, attaches it only on request, then passes the new
 * root to bind. bind looks up each view in a fixed order, throws on the first absent one, and
 * casts the root, so every returned instance is fully populated.
 */
package com.valneno.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.user.R;
import com.valneno.smileback.view.AccountEditView;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.view.QSStatusBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class JdUserActivityBindPhoneBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the root to that class, which lets getRoot return it
   * without a cast by the caller.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AccountEditView accountView;

  @NonNull
  public final QSSkinButtonView getCodeView;

  @NonNull
  public final AppCompatTextView phoneView;

  @NonNull
  public final QSStatusBar statusBar;

  @NonNull
  public final AppCompatTextView tipBindProblem;

  @NonNull
  public final AppCompatTextView tipView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final QMUITopBarLayout topBarView;

  /**
   * Private, so bind is the only way in; it calls this only after all eight lookups have
   * succeeded.
   */
  private JdUserActivityBindPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccountEditView accountView, @NonNull QSSkinButtonView getCodeView,
      @NonNull AppCompatTextView phoneView, @NonNull QSStatusBar statusBar,
      @NonNull AppCompatTextView tipBindProblem, @NonNull AppCompatTextView tipView,
      @NonNull TextView titleView, @NonNull QMUITopBarLayout topBarView) {
    this.rootView = rootView;
    this.accountView = accountView;
    this.getCodeView = getCodeView;
    this.phoneView = phoneView;
    this.statusBar = statusBar;
    this.tipBindProblem = tipBindProblem;
    this.tipView = tipView;
    this.titleView = titleView;
    this.topBarView = topBarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching. The root then gets no layout params
   * from a parent, and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static JdUserActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdUserActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout params. Attaching,
    // when asked for, happens on the next line.
    View root = inflater.inflate(R.layout.jd_user_activity_bind_phone, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches under the newly inflated root, not under parent, so views already in parent
    // are not matched.
    return bind(root);
  }

  @NonNull
  public static JdUserActivityBindPhoneBinding bind(@NonNull View rootView) {

    // The lookup order fixes which id is reported when several views are absent. For example, if
    // both accountView and topBarView are missing, the message names accountView.
    int id = R.id.accountView;
    AccountEditView accountView = ViewBindings.findChildViewById(rootView, id);
    if (accountView == null) {
      // getResourceName gives the full package:type/entry name of the id, which is clearer in a
      // crash report than the raw integer.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.getCodeView;
    QSSkinButtonView getCodeView = ViewBindings.findChildViewById(rootView, id);
    if (getCodeView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.phoneView;
    AppCompatTextView phoneView = ViewBindings.findChildViewById(rootView, id);
    if (phoneView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.statusBar;
    QSStatusBar statusBar = ViewBindings.findChildViewById(rootView, id);
    if (statusBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.tip_bind_problem;
    AppCompatTextView tipBindProblem = ViewBindings.findChildViewById(rootView, id);
    if (tipBindProblem == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.tipView;
    AppCompatTextView tipView = ViewBindings.findChildViewById(rootView, id);
    if (tipView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.titleView;
    TextView titleView = ViewBindings.findChildViewById(rootView, id);
    if (titleView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.topBarView;
    QMUITopBarLayout topBarView = ViewBindings.findChildViewById(rootView, id);
    if (topBarView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast needs the root to be a ConstraintLayout or one of its subclasses; any other root
    // type makes bind fail here with a ClassCastException, after all the lookups have passed.
    return new JdUserActivityBindPhoneBinding((ConstraintLayout) rootView, accountView, getCodeView,
        phoneView, statusBar, tipBindProblem, tipView, titleView, topBarView);
  }
}
