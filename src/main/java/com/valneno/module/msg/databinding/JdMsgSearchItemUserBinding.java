/*
 * Binds the jd_msg_search_item_user layout: a ConstraintLayout root with an image view, a plain
 * View named lineView and a title text view. Both inflate overloads pass the inflated root into
 * bind. bind looks up the three children in turn and throws NullPointerException naming the first
 * one that is absent.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.open.qskit.skin.view.QSSkinRadiusImageView;

public final class JdMsgSearchItemUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinRadiusImageView imageView;

  @NonNull
  public final View lineView;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so instances come only from bind, which checks every view first.
   */
  private JdMsgSearchItemUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinRadiusImageView imageView, @NonNull View lineView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.lineView = lineView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgSearchItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): with no parent, the root's own layout params
    // from XML are dropped and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgSearchItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the parent supplies layout params and adding
    // is left to the next step.
    View root = inflater.inflate(R.layout.jd_msg_search_item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgSearchItemUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imageView;
      QSSkinRadiusImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new JdMsgSearchItemUserBinding((ConstraintLayout) rootView, imageView, lineView,
          titleView);
    }
    // If lineView is missing, the imageView lookup has already succeeded and id was reassigned to
    // R.id.lineView, so that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
