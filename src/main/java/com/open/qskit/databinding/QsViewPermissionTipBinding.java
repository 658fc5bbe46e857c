/*
 * Binds the qs_view_permission_tip layout, a LinearLayout root holding two required QSSkinTextView
 * children, textView and titleView. inflate builds the tree and passes its root to bind. bind
 * resolves both children in order and either returns the holder or throws, naming the first id it
 * could not find.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.R;
import com.open.qskit.skin.view.QSSkinTextView;

public final class QsViewPermissionTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QSSkinTextView textView;

  @NonNull
  public final QSSkinTextView titleView;

  private QsViewPermissionTipBinding(@NonNull LinearLayout rootView, @NonNull QSSkinTextView textView,
      @NonNull QSSkinTextView titleView) {
    this.rootView = rootView;
    this.textView = textView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsViewPermissionTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsViewPermissionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the root stays detached; addView below attaches it
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.qs_view_permission_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsViewPermissionTipBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // textView is checked before titleView, so if both are absent the message names textView,
    // because the first break stops the search.
    missingId: {
      id = R.id.textView;
      QSSkinTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.titleView;
      QSSkinTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new QsViewPermissionTipBinding((LinearLayout) rootView, textView, titleView);
    }
    // Builds the full resource name of whichever id was left in id, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
