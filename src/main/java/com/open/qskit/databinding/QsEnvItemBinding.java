/*
 * Wraps the qs_env_item layout, whose root is itself the single QMUICommonListItemView, so the
 * root and qsEnvItem are the same object.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.open.qskit.R;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

public final class QsEnvItemBinding implements ViewBinding {
  @NonNull
  private final QMUICommonListItemView rootView;

  @NonNull
  public final QMUICommonListItemView qsEnvItem;

  private QsEnvItemBinding(@NonNull QMUICommonListItemView rootView,
      @NonNull QMUICommonListItemView qsEnvItem) {
    this.rootView = rootView;
    this.qsEnvItem = qsEnvItem;
  }

  @Override
  @NonNull
  public QMUICommonListItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static QsEnvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsEnvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qs_env_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsEnvItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check the binding would hold null views instead of
    // failing here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed. A root of any other type throws ClassCastException here.
    QMUICommonListItemView qsEnvItem = (QMUICommonListItemView) rootView;

    return new QsEnvItemBinding((QMUICommonListItemView) rootView, qsEnvItem);
  }
}
