/*
 * Wraps a view inflated from qs_container_fragment so callers can reach its window-inset root, its
 * constraint-layout container and its top bar as typed fields. Both inflate overloads end in bind,
 * which looks up each required child by ID and either builds the binding or throws, naming the
 * first ID it could not find.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.R;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

public final class QsContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final QMUIWindowInsetLayout rootView;

  @NonNull
  public final QMUIConstraintLayout qsContainer;

  @NonNull
  public final QMUITopBarLayout qsNav;

  private QsContainerFragmentBinding(@NonNull QMUIWindowInsetLayout rootView,
      @NonNull QMUIConstraintLayout qsContainer, @NonNull QMUITopBarLayout qsNav) {
    this.rootView = rootView;
    this.qsContainer = qsContainer;
    this.qsNav = qsNav;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root still gets layout params from parent; attaching is
    // done separately below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.qs_container_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsContainerFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id still holding the ID that failed, so if
    // qs_nav is absent the exception names qs_nav.
    missingId: {
      id = R.id.qs_container;
      QMUIConstraintLayout qsContainer = ViewBindings.findChildViewById(rootView, id);
      if (qsContainer == null) {
        break missingId;
      }

      id = R.id.qs_nav;
      QMUITopBarLayout qsNav = ViewBindings.findChildViewById(rootView, id);
      if (qsNav == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a QMUIWindowInsetLayout.
      return new QsContainerFragmentBinding((QMUIWindowInsetLayout) rootView, qsContainer, qsNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
