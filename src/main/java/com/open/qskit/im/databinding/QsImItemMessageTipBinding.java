/*
 * Wraps the qs_im_item_message_tip layout, whose root is a single TextView, in a holder. Inflate
 * hands the root to bind, which only null-checks and casts it.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.open.qskit.im.R;

/**
 * Has no public view fields; callers reach the text view through getRoot().
 */
public final class QsImItemMessageTipBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private QsImItemMessageTipBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImItemMessageTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImItemMessageTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is the TextView; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.qs_im_item_message_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImItemMessageTipBinding bind(@NonNull View rootView) {
    // A null root throws here with message rootView, and a non-TextView root throws
    // ClassCastException on the next line.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new QsImItemMessageTipBinding((TextView) rootView);
  }
}
