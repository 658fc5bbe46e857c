/*
 * Holds the AppCompatImageView and TextView of the jd_column_pub_video_tag_item layout under a
 * LinearLayout root. Both inflate methods end in bind, which looks up iv_select_status and then
 * tv_tag_name and throws NullPointerException naming the first id it cannot find.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;

public final class JdColumnPubVideoTagItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSelectStatus;

  @NonNull
  public final TextView tvTagName;

  private JdColumnPubVideoTagItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivSelectStatus, @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.ivSelectStatus = ivSelectStatus;
    this.tvTagName = tvTagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdColumnPubVideoTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdColumnPubVideoTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build LayoutParams. The addView below does the attaching, and it
    // throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.jd_column_pub_video_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdColumnPubVideoTagItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If only tv_tag_name is missing, id still holds R.id.tv_tag_name at the break, so the message
    // names tv_tag_name.
    missingId: {
      id = R.id.iv_select_status;
      AppCompatImageView ivSelectStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectStatus == null) {
        break missingId;
      }

      id = R.id.tv_tag_name;
      TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not itself a LinearLayout.
      return new JdColumnPubVideoTagItemBinding((LinearLayout) rootView, ivSelectStatus, tvTagName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
