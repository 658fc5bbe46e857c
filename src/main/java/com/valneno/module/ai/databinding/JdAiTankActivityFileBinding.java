/*
 * Binds a layout rooted in a ConstraintLayout and exposes thirteen required views from it,
 * including a QSStatusBar, a QMUITopBarLayout, a ViewPager2 and two parallel tab groups. Each
 * inflate overload inflates the layout and hands the root to bind, which looks up all thirteen ids
 * in a fixed order. A binding is built only when every lookup succeeds and the root is a
 * ConstraintLayout; on the first missing view bind throws a NullPointerException naming that id,
 * so later ids are never checked.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinView;
import com.open.qskit.view.QSStatusBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class JdAiTankActivityFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinButtonView addView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final QSStatusBar statusBar;

  @NonNull
  public final QSSkinView successCountView;

  /**
   * tabFinishedLineView, tabFinishedTextView and tabFinishedView form a QSSkinView, TextView and
   * ConstraintLayout group that the three tabUploading fields mirror type for type.
   */
  @NonNull
  public final QSSkinView tabFinishedLineView;

  @NonNull
  public final TextView tabFinishedTextView;

  @NonNull
  public final ConstraintLayout tabFinishedView;

  @NonNull
  public final QSSkinView tabUploadingLineView;

  @NonNull
  public final TextView tabUploadingTextView;

  @NonNull
  public final ConstraintLayout tabUploadingView;

  @NonNull
  public final ImageView tipView;

  @NonNull
  public final QMUITopBarLayout topBarView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private: only bind creates instances, passing the thirteen views in the same order as its
   * lookups.
   */
  private JdAiTankActivityFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinButtonView addView, @NonNull ImageView imageView,
      @NonNull QSStatusBar statusBar, @NonNull QSSkinView successCountView,
      @NonNull QSSkinView tabFinishedLineView, @NonNull TextView tabFinishedTextView,
      @NonNull ConstraintLayout tabFinishedView, @NonNull QSSkinView tabUploadingLineView,
      @NonNull TextView tabUploadingTextView, @NonNull ConstraintLayout tabUploadingView,
      @NonNull ImageView tipView, @NonNull QMUITopBarLayout topBarView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.addView = addView;
    this.imageView = imageView;
    this.statusBar = statusBar;
    this.successCountView = successCountView;
    this.tabFinishedLineView = tabFinishedLineView;
    this.tabFinishedTextView = tabFinishedTextView;
    this.tabFinishedView = tabFinishedView;
    this.tabUploadingLineView = tabUploadingLineView;
    this.tabUploadingTextView = tabUploadingTextView;
    this.tabUploadingView = tabUploadingView;
    this.tipView = tipView;
    this.topBarView = topBarView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankActivityFileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: layout_ attributes on the root are not applied, and the caller adds
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankActivityFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here; adding to it is done separately, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.jd_ai_tank_activity_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankActivityFileBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id still in "id" for the error message.
    int id;
    missingId: {
      id = R.id.addView;
      QSSkinButtonView addView = ViewBindings.findChildViewById(rootView, id);
      if (addView == null) {
        break missingId;
      }

      id = R.id.imageView;
      // findChildViewById returns a generic type, so a view with this id that is not an ImageView
      // throws ClassCastException at this assignment, before the null check runs.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.statusBar;
      QSStatusBar statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.successCountView;
      QSSkinView successCountView = ViewBindings.findChildViewById(rootView, id);
      if (successCountView == null) {
        break missingId;
      }

      id = R.id.tabFinishedLineView;
      QSSkinView tabFinishedLineView = ViewBindings.findChildViewById(rootView, id);
      if (tabFinishedLineView == null) {
        break missingId;
      }

      id = R.id.tabFinishedTextView;
      // Example of the order: if both tabFinishedTextView and viewPager are missing, the checks
      // stop here and the message names tabFinishedTextView only.
      TextView tabFinishedTextView = ViewBindings.findChildViewById(rootView, id);
      if (tabFinishedTextView == null) {
        break missingId;
      }

      id = R.id.tabFinishedView;
      ConstraintLayout tabFinishedView = ViewBindings.findChildViewById(rootView, id);
      if (tabFinishedView == null) {
        break missingId;
      }

      id = R.id.tabUploadingLineView;
      QSSkinView tabUploadingLineView = ViewBindings.findChildViewById(rootView, id);
      if (tabUploadingLineView == null) {
        break missingId;
      }

      id = R.id.tabUploadingTextView;
      TextView tabUploadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (tabUploadingTextView == null) {
        break missingId;
      }

      id = R.id.tabUploadingView;
      ConstraintLayout tabUploadingView = ViewBindings.findChildViewById(rootView, id);
      if (tabUploadingView == null) {
        break missingId;
      }

      id = R.id.tipView;
      ImageView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.topBarView;
      QMUITopBarLayout topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // viewPager is checked last, so it is reported missing only when the other twelve were
      // found.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all thirteen views were found; the cast still throws ClassCastException
      // if the layout's root is not a ConstraintLayout.
      return new JdAiTankActivityFileBinding((ConstraintLayout) rootView, addView, imageView,
          statusBar, successCountView, tabFinishedLineView, tabFinishedTextView, tabFinishedView,
          tabUploadingLineView, tabUploadingTextView, tabUploadingView, tipView, topBarView,
          viewPager);
    }
    // id still holds the id of the first view not found; its resource name, in package:type/name
    // form, makes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
