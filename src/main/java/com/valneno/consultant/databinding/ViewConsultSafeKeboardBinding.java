/*
 * Binds the keyboard container layout, whose root is a QSSkinLinearLayout holding a RecyclerView.
 * The inflate overloads inflate detached and pass the root to bind. bind exposes the root twice,
 * as getRoot and as content, and throws NullPointerException naming rv_safe_keyboard when that
 * child is absent.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class ViewConsultSafeKeboardBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  /**
   * Same object as rootView; bind casts the root and stores it here too.
   */
  @NonNull
  public final QSSkinLinearLayout content;

  @NonNull
  public final RecyclerView rvSafeKeyboard;

  private ViewConsultSafeKeboardBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinLinearLayout content, @NonNull RecyclerView rvSafeKeyboard) {
    this.rootView = rootView;
    this.content = content;
    this.rvSafeKeyboard = rvSafeKeyboard;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConsultSafeKeboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConsultSafeKeboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root itself; adding it to parent is
    // left to the next step.
    View root = inflater.inflate(R.layout.view_consult_safe_keboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConsultSafeKeboardBinding bind(@NonNull View rootView) {
    // This cast runs before the lookup, so a root of another class fails with ClassCastException
    // even if the RecyclerView is present.
    QSSkinLinearLayout content = (QSSkinLinearLayout) rootView;

    int id = R.id.rv_safe_keyboard;
    RecyclerView rvSafeKeyboard = ViewBindings.findChildViewById(rootView, id);
    // With only one required child, the missing-ID report is inline instead of using a labeled
    // block.
    if (rvSafeKeyboard == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewConsultSafeKeboardBinding((QSSkinLinearLayout) rootView, content,
        rvSafeKeyboard);
  }
}
