/*
 * Binds the main activity layout: a ConstraintLayout root holding the pager, the tab segment, the
 * unread counter, a bottom container and the layout helpers it positions against. inflate builds
 * the tree from the layout resource and defers to bind, which finds each child by id in a fixed
 * order and builds the binding only once all eight are present. Every public field therefore
 * refers to a live view inside the same tree that getRoot returns, and stays fixed for the
 * binding's life.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.valneno.consultant.R;
import com.open.qskit.im.ui.view.QSIMUnreadCountView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2;

public final class JdMainActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aiTagView;

  @NonNull
  public final Barrier barrierView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final Guideline guideLine500;

  @NonNull
  public final Guideline guideLine625;

  @NonNull
  public final ViewPager2 jdMainPagerView;

  @NonNull
  public final QMUITabSegment2 jdMainTabView;

  @NonNull
  public final QSIMUnreadCountView jdMainUnreadView;

  private JdMainActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aiTagView, @NonNull Barrier barrierView,
      @NonNull ConstraintLayout bottomLayout, @NonNull Guideline guideLine500,
      @NonNull Guideline guideLine625, @NonNull ViewPager2 jdMainPagerView,
      @NonNull QMUITabSegment2 jdMainTabView, @NonNull QSIMUnreadCountView jdMainUnreadView) {
    this.rootView = rootView;
    this.aiTagView = aiTagView;
    this.barrierView = barrierView;
    this.bottomLayout = bottomLayout;
    this.guideLine500 = guideLine500;
    this.guideLine625 = guideLine625;
    this.jdMainPagerView = jdMainPagerView;
    this.jdMainTabView = jdMainTabView;
    this.jdMainUnreadView = jdMainUnreadView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, so the parent only supplies layout params; with
    // attachToParent true the parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.jd_main_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainActivityMainBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run top to bottom, and the first one that returns null decides the error. For
    // example, if aiTagView is found but barrierView is not, id still holds R.id.barrierView when
    // the break jumps out, so the message names barrierView and no later id is searched.
    missingId: {
      id = R.id.aiTagView;
      ImageView aiTagView = ViewBindings.findChildViewById(rootView, id);
      if (aiTagView == null) {
        break missingId;
      }

      // Barrier and the two Guidelines are constraint helpers rather than visible content, but
      // they are still required, and a layout without them fails here.
      id = R.id.barrierView;
      Barrier barrierView = ViewBindings.findChildViewById(rootView, id);
      if (barrierView == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.guide_line_500;
      Guideline guideLine500 = ViewBindings.findChildViewById(rootView, id);
      if (guideLine500 == null) {
        break missingId;
      }

      id = R.id.guide_line_625;
      Guideline guideLine625 = ViewBindings.findChildViewById(rootView, id);
      if (guideLine625 == null) {
        break missingId;
      }

      id = R.id.jd_main_pager_view;
      ViewPager2 jdMainPagerView = ViewBindings.findChildViewById(rootView, id);
      if (jdMainPagerView == null) {
        break missingId;
      }

      id = R.id.jd_main_tab_view;
      QMUITabSegment2 jdMainTabView = ViewBindings.findChildViewById(rootView, id);
      if (jdMainTabView == null) {
        break missingId;
      }

      id = R.id.jd_main_unread_view;
      QSIMUnreadCountView jdMainUnreadView = ViewBindings.findChildViewById(rootView, id);
      if (jdMainUnreadView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails with a
      // ClassCastException here, after all children were found.
      return new JdMainActivityMainBinding((ConstraintLayout) rootView, aiTagView, barrierView,
          bottomLayout, guideLine500, guideLine625, jdMainPagerView, jdMainTabView,
          jdMainUnreadView);
    }
    // getResourceName yields the full package:type/entry name, so the message points at the exact
    // id that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
