/*
 * Wraps the jd_ai_tank_fragment layout: a ConstraintLayout root and eleven child views, including
 * a DrawerLayout, a drawer menu, input, menu, message and status views, and a top bar with a menu
 * image and a title. Creation always runs inflate, then bind, then the private constructor. bind
 * looks up each id beneath the root in a fixed order and stops at the first one that is absent, so
 * any built binding holds all eleven views. The class keeps no state beyond these final fields.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.valneno.module.ai.main.view.JDAiMainMessageView;
import com.valneno.module.ai.tank.view.JDAiTankDefaultView;
import com.valneno.module.ai.tank.view.JDAiTankDrawerMenuView;
import com.valneno.module.ai.tank.view.JDAiTankInputView;
import com.valneno.module.ai.tank.view.JDAiTankMenuView;
import com.valneno.module.ai.tank.view.JDAiTankMoreInputView;
import com.valneno.smileback.common.view.StatusView;
import com.open.qskit.view.QSStatusBar;

public final class JdAiTankFragmentBinding implements ViewBinding {
  /**
   * The root is the ConstraintLayout, not drawerLayout; getRoot returns this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JDAiTankDefaultView defaultView;

  /**
   * Looked up as an ordinary child of the root, like the other views.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final JDAiTankDrawerMenuView drawerMenuView;

  @NonNull
  public final JDAiTankInputView inputView;

  @NonNull
  public final JDAiTankMenuView menuView;

  @NonNull
  public final JDAiMainMessageView messageView;

  @NonNull
  public final JDAiTankMoreInputView moreInputView;

  @NonNull
  public final QSStatusBar statusBar;

  @NonNull
  public final StatusView statusView;

  @NonNull
  public final ImageView topBarMenuView;

  @NonNull
  public final TextView topBarTitleView;

  /**
   * Assigns the views bind has already checked, in the same order as its lookups.
   */
  private JdAiTankFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull JDAiTankDefaultView defaultView, @NonNull DrawerLayout drawerLayout,
      @NonNull JDAiTankDrawerMenuView drawerMenuView, @NonNull JDAiTankInputView inputView,
      @NonNull JDAiTankMenuView menuView, @NonNull JDAiMainMessageView messageView,
      @NonNull JDAiTankMoreInputView moreInputView, @NonNull QSStatusBar statusBar,
      @NonNull StatusView statusView, @NonNull ImageView topBarMenuView,
      @NonNull TextView topBarTitleView) {
    this.rootView = rootView;
    this.defaultView = defaultView;
    this.drawerLayout = drawerLayout;
    this.drawerMenuView = drawerMenuView;
    this.inputView = inputView;
    this.menuView = menuView;
    this.messageView = messageView;
    this.moreInputView = moreInputView;
    this.statusBar = statusBar;
    this.statusView = statusView;
    this.topBarMenuView = topBarMenuView;
    this.topBarTitleView = topBarTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root as a ConstraintLayout, the type bind casts it to.
    return rootView;
  }

  @NonNull
  public static JdAiTankFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root itself instead of the parent, which is what bind
    // expects; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.jd_ai_tank_fragment, parent, false);
    // When this is true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failure breaks here with id still set to the failed lookup. Example: if only
    // topBarTitleView is missing, the first ten views are found and then dropped, id is
    // R.id.topBarTitleView, and the exception names it.
    missingId: {
      id = R.id.defaultView;
      JDAiTankDefaultView defaultView = ViewBindings.findChildViewById(rootView, id);
      if (defaultView == null) {
        break missingId;
      }

      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      // Searched from the root like the rest, so it is found at any depth under the root, whether
      // or not it sits inside drawerLayout.
      id = R.id.drawerMenuView;
      JDAiTankDrawerMenuView drawerMenuView = ViewBindings.findChildViewById(rootView, id);
      if (drawerMenuView == null) {
        break missingId;
      }

      id = R.id.inputView;
      JDAiTankInputView inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.menuView;
      JDAiTankMenuView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.messageView;
      JDAiMainMessageView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.moreInputView;
      JDAiTankMoreInputView moreInputView = ViewBindings.findChildViewById(rootView, id);
      if (moreInputView == null) {
        break missingId;
      }

      id = R.id.statusBar;
      QSStatusBar statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.topBarMenuView;
      ImageView topBarMenuView = ViewBindings.findChildViewById(rootView, id);
      if (topBarMenuView == null) {
        break missingId;
      }

      id = R.id.topBarTitleView;
      TextView topBarTitleView = ViewBindings.findChildViewById(rootView, id);
      if (topBarTitleView == null) {
        break missingId;
      }

      // Runs only after all eleven lookups have succeeded; the cast throws a ClassCastException if
      // the root is not a ConstraintLayout.
      return new JdAiTankFragmentBinding((ConstraintLayout) rootView, defaultView, drawerLayout,
          drawerMenuView, inputView, menuView, messageView, moreInputView, statusBar, statusView,
          topBarMenuView, topBarTitleView);
    }
    // Converts the failed numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
