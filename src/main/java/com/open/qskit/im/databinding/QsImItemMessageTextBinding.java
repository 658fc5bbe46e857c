/*
 * Wraps the qs_im_item_message_text layout, whose root is itself a skinned link text view, in a
 * holder. No child lookup is needed because the only exposed view is the root. The inflate
 * overloads pass the inflated root to bind.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.open.qskit.im.R;
import com.open.qskit.skin.view.QSSkinLinkTextView;

public final class QsImItemMessageTextBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinkTextView rootView;

  /**
   * Same object as rootView: bind casts the root once and stores it twice.
   */
  @NonNull
  public final QSSkinLinkTextView qsImTextView;

  private QsImItemMessageTextBinding(@NonNull QSSkinLinkTextView rootView,
      @NonNull QSSkinLinkTextView qsImTextView) {
    this.rootView = rootView;
    this.qsImTextView = qsImTextView;
  }

  @Override
  @NonNull
  public QSSkinLinkTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImItemMessageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImItemMessageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is the text view itself; attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.qs_im_item_message_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImItemMessageTextBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only guard on the argument, and it fails
    // with a message naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a QSSkinLinkTextView fails here with ClassCastException.
    QSSkinLinkTextView qsImTextView = (QSSkinLinkTextView) rootView;

    return new QsImItemMessageTextBinding((QSSkinLinkTextView) rootView, qsImTextView);
  }
}
