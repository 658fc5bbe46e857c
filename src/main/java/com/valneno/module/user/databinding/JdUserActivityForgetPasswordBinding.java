/*
 * Binds the forgotten-password screen, whose root is a QMUIConstraintLayout, and holds its account
 * type view, status bar, title, top bar and ViewPager2. inflate builds the layout, optionally adds
 * it to a parent, and hands the new root to bind. bind finds the five views in a fixed order,
 * throws with the resource name of the first absent one, and casts the root before building the
 * instance.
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
import androidx.viewpager2.widget.ViewPager2;

import com.valneno.module.user.R;
import com.valneno.module.user.view.JDUserAccountTypeView;
import com.open.qskit.view.QSStatusBar;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class JdUserActivityForgetPasswordBinding implements ViewBinding {
  /**
   * Kept as QMUIConstraintLayout, the type that bind casts the root to, so getRoot returns that
   * type directly.
   */
  @NonNull
  private final QMUIConstraintLayout rootView;

  @NonNull
  public final JDUserAccountTypeView accountTypeView;

  @NonNull
  public final QSStatusBar statusBar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final QMUITopBarLayout topBarView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private; bind calls it only after the five lookups have all returned non-null views.
   */
  private JdUserActivityForgetPasswordBinding(@NonNull QMUIConstraintLayout rootView,
      @NonNull JDUserAccountTypeView accountTypeView, @NonNull QSStatusBar statusBar,
      @NonNull TextView titleView, @NonNull QMUITopBarLayout topBarView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.accountTypeView = accountTypeView;
    this.statusBar = statusBar;
    this.titleView = titleView;
    this.topBarView = topBarView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public QMUIConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the caller to place the returned root,
    // for example through an Activity's setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdUserActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent, when given, only supplies layout params; attaching is done
    // below, and only on request.
    View root = inflater.inflate(R.layout.jd_user_activity_forget_password, parent, false);
    // Passing true with a null parent fails at addView, so the flag must only be set when a parent
    // is given.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdUserActivityForgetPasswordBinding bind(@NonNull View rootView) {

    // accountTypeView is looked up first, so it is the one reported when every view is absent.
    int id = R.id.accountTypeView;
    JDUserAccountTypeView accountTypeView = ViewBindings.findChildViewById(rootView, id);
    if (accountTypeView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.statusBar;
    QSStatusBar statusBar = ViewBindings.findChildViewById(rootView, id);
    if (statusBar == null) {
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

    // The id name differs from the field name: the layout id view_pager maps to the field
    // viewPager.
    id = R.id.view_pager;
    ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
    if (viewPager == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a QMUIConstraintLayout; a root of any other class passes the lookups but
    // fails at this cast.
    return new JdUserActivityForgetPasswordBinding((QMUIConstraintLayout) rootView, accountTypeView,
        statusBar, titleView, topBarView, viewPager);
  }
}
