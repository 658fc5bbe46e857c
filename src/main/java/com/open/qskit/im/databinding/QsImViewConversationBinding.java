/*
 * Wraps the conversation list layout, where the root view is the RecyclerView, so the single
 * public field and getRoot point to one object. inflate produces the root and passes it to bind,
 * which validates and casts it.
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

public final class QsImViewConversationBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView qsImRecyclerView;

  private QsImViewConversationBinding(@NonNull RecyclerView rootView,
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
  public static QsImViewConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImViewConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides LayoutParams here; attaching happens by hand below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.qs_im_view_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImViewConversationBinding bind(@NonNull View rootView) {
    // A null root fails early with the message rootView instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type makes this cast throw ClassCastException.
    RecyclerView qsImRecyclerView = (RecyclerView) rootView;

    return new QsImViewConversationBinding((RecyclerView) rootView, qsImRecyclerView);
  }
}
