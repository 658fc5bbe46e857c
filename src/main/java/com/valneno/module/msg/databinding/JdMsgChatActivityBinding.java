/*
 * Binds the chat screen layout to typed references for its input view, message view, status view
 * and tag list. The one-argument inflate delegates to the three-argument one with no parent, that
 * one inflates the layout and hands the root to bind, and bind resolves the four children in
 * declaration order before building the instance. Because the constructor is private and bind
 * throws on the first unresolved child, callers never see a binding with a missing view; they
 * reach the layout only through the public fields and getRoot.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.valneno.smileback.common.view.StatusView;
import com.open.qskit.im.chat.ui.QSIMChatInputView;
import com.open.qskit.im.chat.ui.QSIMMessageView;

public final class JdMsgChatActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSIMChatInputView jdMsgInputView;

  @NonNull
  public final QSIMMessageView jdMsgMessageView;

  @NonNull
  public final StatusView jdMsgStatusView;

  @NonNull
  public final RecyclerView tagRecyclerView;

  private JdMsgChatActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSIMChatInputView jdMsgInputView, @NonNull QSIMMessageView jdMsgMessageView,
      @NonNull StatusView jdMsgStatusView, @NonNull RecyclerView tagRecyclerView) {
    this.rootView = rootView;
    this.jdMsgInputView = jdMsgInputView;
    this.jdMsgMessageView = jdMsgMessageView;
    this.jdMsgStatusView = jdMsgStatusView;
    this.tagRecyclerView = tagRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgChatActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgChatActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView lets the parent supply layout params in
    // both cases; with attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.jd_msg_chat_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgChatActivityBinding bind(@NonNull View rootView) {
    // On the first missing child, id still holds its resource id for the error message.
    int id;
    // Each lookup assigns id before searching, so breaking out leaves the failed child's id; for
    // example, if jd_msg_status_view is absent the message names it and tagRecyclerView is never
    // looked up.
    missingId: {
      id = R.id.jd_msg_input_view;
      QSIMChatInputView jdMsgInputView = ViewBindings.findChildViewById(rootView, id);
      if (jdMsgInputView == null) {
        break missingId;
      }

      id = R.id.jd_msg_message_view;
      QSIMMessageView jdMsgMessageView = ViewBindings.findChildViewById(rootView, id);
      if (jdMsgMessageView == null) {
        break missingId;
      }

      id = R.id.jd_msg_status_view;
      StatusView jdMsgStatusView = ViewBindings.findChildViewById(rootView, id);
      if (jdMsgStatusView == null) {
        break missingId;
      }

      id = R.id.tagRecyclerView;
      RecyclerView tagRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      return new JdMsgChatActivityBinding((ConstraintLayout) rootView, jdMsgInputView,
          jdMsgMessageView, jdMsgStatusView, tagRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
