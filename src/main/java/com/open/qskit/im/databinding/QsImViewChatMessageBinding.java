/*
 * Wraps the chat message layout, whose root is itself the RecyclerView, so qsImRecyclerView and
 * getRoot return the same object. inflate builds the view and hands it to bind; bind only checks
 * and casts the root, since there are no children to look up.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.open.qskit.im.R;

public final class QsImViewChatMessageBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView qsImRecyclerView;

  private QsImViewChatMessageBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView qsImRecyclerView) {
    this.rootView = rootView;
    this.qsImRecyclerView = qsImRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImViewChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImViewChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand when asked; parent must then be non-null.
    View root = inflater.inflate(R.layout.qs_im_view_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImViewChatMessageBinding bind(@NonNull View rootView) {
    // Guards a null root despite the annotation, failing with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a RecyclerView.
    RecyclerView qsImRecyclerView = (RecyclerView) rootView;

    return new QsImViewChatMessageBinding((RecyclerView) rootView, qsImRecyclerView);
  }
}
