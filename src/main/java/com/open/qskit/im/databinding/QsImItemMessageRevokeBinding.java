/*
 * Wraps the qs_im_item_message_revoke layout, a LinearLayout root with a text view and an edit
 * text view, in a holder of final fields. The inflate overloads create the layout and pass its
 * root to bind. bind finds both children or throws, naming the first missing id.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.im.R;

public final class QsImItemMessageRevokeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editView;

  @NonNull
  public final TextView textView;

  private QsImItemMessageRevokeBinding(@NonNull LinearLayout rootView, @NonNull TextView editView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.editView = editView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImItemMessageRevokeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImItemMessageRevokeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is the layout root. The optional
    // addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.qs_im_item_message_revoke, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImItemMessageRevokeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id left in `id`.
    int id;
    missingId: {
      // editView is checked first, so when both children are absent the exception names editView
      // and textView is never looked up.
      id = R.id.editView;
      TextView editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only after both lookups succeed, so a wrong root type
      // fails here with ClassCastException.
      return new QsImItemMessageRevokeBinding((LinearLayout) rootView, editView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
