/*
 * Binds the group chat layout, whose fields give typed access to an input tip row with its text
 * view plus the chat input and message views. inflate creates the layout detached, optionally adds
 * it to the given parent, and passes it to bind; bind resolves the four children in declaration
 * order and constructs the instance only if all are found. A missing child ends bind with a
 * NullPointerException that names its resource, so code using the fields can rely on each being
 * present.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.open.qskit.im.chat.ui.QSIMChatInputView;
import com.open.qskit.im.chat.ui.QSIMMessageView;

public final class JdMsgChatGroupActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout inputTipLayout;

  @NonNull
  public final TextView inputTipView;

  @NonNull
  public final QSIMChatInputView jdMsgInputView;

  @NonNull
  public final QSIMMessageView jdMsgMessageView;

  private JdMsgChatGroupActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout inputTipLayout, @NonNull TextView inputTipView,
      @NonNull QSIMChatInputView jdMsgInputView, @NonNull QSIMMessageView jdMsgMessageView) {
    this.rootView = rootView;
    this.inputTipLayout = inputTipLayout;
    this.inputTipView = inputTipView;
    this.jdMsgInputView = jdMsgInputView;
    this.jdMsgMessageView = jdMsgMessageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgChatGroupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgChatGroupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps LayoutInflater from attaching the view itself; attachment happens
    // in the next step only when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.jd_msg_chat_group_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgChatGroupActivityBinding bind(@NonNull View rootView) {
    // On the first missing child, id still holds its resource id for the error message.
    int id;
    // Lookups run inputTipLayout, inputTipView, jd_msg_input_view, jd_msg_message_view; if
    // inputTipView is missing, id holds R.id.inputTipView at the break and the last two are never
    // searched.
    missingId: {
      id = R.id.inputTipLayout;
      LinearLayout inputTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputTipLayout == null) {
        break missingId;
      }

      id = R.id.inputTipView;
      TextView inputTipView = ViewBindings.findChildViewById(rootView, id);
      if (inputTipView == null) {
        break missingId;
      }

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

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException even after all
      // children were found.
      return new JdMsgChatGroupActivityBinding((ConstraintLayout) rootView, inputTipLayout,
          inputTipView, jdMsgInputView, jdMsgMessageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
