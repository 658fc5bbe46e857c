/*
 * Binds the single returnId view of a small ConstraintLayout-rooted layout, so callers get it as a
 * typed field. inflate builds the layout, attaches it to parent only on request and passes the new
 * root to bind, which throws if returnId cannot be found.
 */
package com.valneno.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.user.R;

public final class JdUserRichViewPrivacyTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView returnId;

  private JdUserRichViewPrivacyTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView returnId) {
    this.rootView = rootView;
    this.returnId = returnId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserRichViewPrivacyTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdUserRichViewPrivacyTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which the cast in bind relies
    // on.
    View root = inflater.inflate(R.layout.jd_user_rich_view_privacy_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdUserRichViewPrivacyTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one lookup, the error path below can only ever report R.id.returnId.
      id = R.id.returnId;
      ImageView returnId = ViewBindings.findChildViewById(rootView, id);
      if (returnId == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root passed to bind throws
      // ClassCastException.
      return new JdUserRichViewPrivacyTitleBinding((ConstraintLayout) rootView, returnId);
    }
    // The id is turned into its resource name so the message shows the name rather than the int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
