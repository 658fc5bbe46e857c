/*
 * Binds the jd_msg_search_item_more layout, whose FrameLayout root holds one required text view,
 * moreView; inflate creates the layout, and bind looks up that child and wraps both.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;

public final class JdMsgSearchItemMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView moreView;

  private JdMsgSearchItemMoreBinding(@NonNull FrameLayout rootView, @NonNull TextView moreView) {
    this.rootView = rootView;
    this.moreView = moreView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgSearchItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgSearchItemMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding by hand lets the parent supply layout params
    // while attaching stays optional; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.jd_msg_search_item_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgSearchItemMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.moreView;
      TextView moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a FrameLayout.
      return new JdMsgSearchItemMoreBinding((FrameLayout) rootView, moreView);
    }
    // Reached only when moreView is absent, so id is R.id.moreView here and the message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
