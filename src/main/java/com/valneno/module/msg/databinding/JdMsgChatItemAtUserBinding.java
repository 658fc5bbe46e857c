/*
 * Binds an item layout with a LinearLayout root containing an image view and a text view. inflate
 * builds the view tree and hands it to bind, which resolves both children by id, in that order,
 * and returns a binding only when both exist; otherwise it throws naming the missing one.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.open.qskit.skin.view.QSSkinRadiusImageView;

public final class JdMsgChatItemAtUserBinding implements ViewBinding {
  /**
   * Unlike the at-all item binding with its ConstraintLayout root, this root is a LinearLayout, so
   * bind's cast requires that root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QSSkinRadiusImageView imageView;

  @NonNull
  public final TextView textView;

  private JdMsgChatItemAtUserBinding(@NonNull LinearLayout rootView,
      @NonNull QSSkinRadiusImageView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgChatItemAtUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgChatItemAtUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.jd_msg_chat_item_at_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgChatItemAtUserBinding bind(@NonNull View rootView) {
    // On the first missing child, id still holds its resource id for the error message.
    int id;
    // Breaking at either check leaves id set to the child that was not found, e.g. R.id.textView
    // when only the image view exists.
    missingId: {
      id = R.id.imageView;
      QSSkinRadiusImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new JdMsgChatItemAtUserBinding((LinearLayout) rootView, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
