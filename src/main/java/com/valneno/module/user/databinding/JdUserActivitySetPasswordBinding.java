/*
 * Binds the set-password screen, whose root is a QMUIConstraintLayout, and holds six child views:
 * confirm button, password entry, status bar, tip text, title and top bar. inflate creates the
 * layout with an optional parent, attaches it only when asked, and then binds the new root. bind
 * finds each view in a fixed order and throws on the first missing id, so an instance exists only
 * when all six views are present and the root cast succeeds.
 */
package com.valneno.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.user.R;
import com.valneno.smileback.view.PasswordEditView;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.view.QSStatusBar;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class JdUserActivitySetPasswordBinding implements ViewBinding {
  /**
   * Typed to match the cast in bind, so getRoot hands back the concrete layout class.
   */
  @NonNull
  private final QMUIConstraintLayout rootView;

  @NonNull
  public final QSSkinButtonView okView;

  @NonNull
  public final PasswordEditView passwordView;

  @NonNull
  public final QSStatusBar statusBar;

  @NonNull
  public final QSSkinTextView textTips;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final QMUITopBarLayout topBarView;

  /**
   * Private, reached only from bind once every lookup has produced a view, which keeps every field
   * non-null.
   */
  private JdUserActivitySetPasswordBinding(@NonNull QMUIConstraintLayout rootView,
      @NonNull QSSkinButtonView okView, @NonNull PasswordEditView passwordView,
      @NonNull QSStatusBar statusBar, @NonNull QSSkinTextView textTips,
      @NonNull TextView titleView, @NonNull QMUITopBarLayout topBarView) {
    this.rootView = rootView;
    this.okView = okView;
    this.passwordView = passwordView;
    this.statusBar = statusBar;
    this.textTips = textTips;
    this.titleView = titleView;
    this.topBarView = topBarView;
  }

  @Override
  @NonNull
  public QMUIConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached and has no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdUserActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so adding the view is controlled by
    // attachToParent alone.
    View root = inflater.inflate(R.layout.jd_user_activity_set_password, parent, false);
    // A null parent combined with true would fail at addView, so callers must pass a parent
    // whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind works on the inflated root, so lookups cover only this layout's views and not siblings
    // already in parent.
    return bind(root);
  }

  @NonNull
  public static JdUserActivitySetPasswordBinding bind(@NonNull View rootView) {

    // The check order is okView, passwordView, statusBar, textTips, titleView, topBarView. If both
    // passwordView and textTips are missing, the error names passwordView.
    int id = R.id.okView;
    QSSkinButtonView okView = ViewBindings.findChildViewById(rootView, id);
    if (okView == null) {
      // getResourceName renders the id as package:type/entry for the message, so the missing view
      // can be found in the layout by name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.passwordView;
    PasswordEditView passwordView = ViewBindings.findChildViewById(rootView, id);
    if (passwordView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.statusBar;
    QSStatusBar statusBar = ViewBindings.findChildViewById(rootView, id);
    if (statusBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.textTips;
    QSSkinTextView textTips = ViewBindings.findChildViewById(rootView, id);
    if (textTips == null) {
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

    // The root must be a QMUIConstraintLayout or a subclass; otherwise the cast fails with a
    // ClassCastException even though all six views were found.
    return new JdUserActivitySetPasswordBinding((QMUIConstraintLayout) rootView, okView,
        passwordView, statusBar, textTips, titleView, topBarView);
  }
}
