/*
 * Binds the views of the qs_container layout: a QSSkinLinearLayout root with a QMUITopBarLayout
 * navigation bar and a QSSkinFrameLayout container. inflate creates the tree and delegates to
 * bind, which resolves both children by ID. bind throws a NullPointerException naming the first
 * absent ID rather than returning a partial binding.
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
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class QsContainerBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinFrameLayout qsContainer;

  @NonNull
  public final QMUITopBarLayout qsNav;

  private QsContainerBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinFrameLayout qsContainer, @NonNull QMUITopBarLayout qsNav) {
    this.rootView = rootView;
    this.qsContainer = qsContainer;
    this.qsNav = qsNav;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. The explicit addView below attaches the view when
    // requested, and it then needs a non-null parent.
    View root = inflater.inflate(R.layout.qs_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.qs_container;
      QSSkinFrameLayout qsContainer = ViewBindings.findChildViewById(rootView, id);
      if (qsContainer == null) {
        break missingId;
      }

      id = R.id.qs_nav;
      QMUITopBarLayout qsNav = ViewBindings.findChildViewById(rootView, id);
      if (qsNav == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the view is not a QSSkinLinearLayout.
      return new QsContainerBinding((QSSkinLinearLayout) rootView, qsContainer, qsNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
