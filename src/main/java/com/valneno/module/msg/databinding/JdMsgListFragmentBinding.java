/*
 * Binds the jd_msg_list_fragment layout: a ConstraintLayout root with five custom children, the
 * conversation, empty-message, offline, status and user tab views. inflate creates the hierarchy
 * and delegates to bind. bind looks up each child by ID in a fixed order and fails with the
 * resource name of the first one that is absent.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.valneno.module.msg.list.JDMsgListUserTabView;
import com.valneno.module.msg.widget.JDMsgKickedOfflineView;
import com.valneno.module.msg.widget.JDMsgNoConversationView;
import com.valneno.smileback.common.view.StatusView;
import com.open.qskit.im.conversation.ui.QSIMConversationView;

public final class JdMsgListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSIMConversationView jdMsgConversationView;

  @NonNull
  public final JDMsgNoConversationView jdMsgEmptyMsgView;

  @NonNull
  public final JDMsgKickedOfflineView jdMsgOfflineView;

  @NonNull
  public final StatusView jdMsgStatusView;

  @NonNull
  public final JDMsgListUserTabView userTabView;

  /**
   * Reached only from bind, after all five lookups have succeeded.
   */
  private JdMsgListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSIMConversationView jdMsgConversationView,
      @NonNull JDMsgNoConversationView jdMsgEmptyMsgView,
      @NonNull JDMsgKickedOfflineView jdMsgOfflineView, @NonNull StatusView jdMsgStatusView,
      @NonNull JDMsgListUserTabView userTabView) {
    this.rootView = rootView;
    this.jdMsgConversationView = jdMsgConversationView;
    this.jdMsgEmptyMsgView = jdMsgEmptyMsgView;
    this.jdMsgOfflineView = jdMsgOfflineView;
    this.jdMsgStatusView = jdMsgStatusView;
    this.userTabView = userTabView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens below when requested, and parent must
    // then not be null.
    View root = inflater.inflate(R.layout.jd_msg_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgListFragmentBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so the error after the block names the missing
    // view.
    int id;
    // A null lookup breaks out of this block; success returns from inside it.
    missingId: {
      id = R.id.jd_msg_conversation_view;
      QSIMConversationView jdMsgConversationView = ViewBindings.findChildViewById(rootView, id);
      if (jdMsgConversationView == null) {
        break missingId;
      }

      id = R.id.jd_msg_empty_msg_view;
      JDMsgNoConversationView jdMsgEmptyMsgView = ViewBindings.findChildViewById(rootView, id);
      if (jdMsgEmptyMsgView == null) {
        break missingId;
      }

      id = R.id.jd_msg_offline_view;
      JDMsgKickedOfflineView jdMsgOfflineView = ViewBindings.findChildViewById(rootView, id);
      if (jdMsgOfflineView == null) {
        break missingId;
      }

      id = R.id.jd_msg_status_view;
      StatusView jdMsgStatusView = ViewBindings.findChildViewById(rootView, id);
      if (jdMsgStatusView == null) {
        break missingId;
      }

      id = R.id.userTabView;
      JDMsgListUserTabView userTabView = ViewBindings.findChildViewById(rootView, id);
      if (userTabView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new JdMsgListFragmentBinding((ConstraintLayout) rootView, jdMsgConversationView,
          jdMsgEmptyMsgView, jdMsgOfflineView, jdMsgStatusView, userTabView);
    }
    // Example: if jd_msg_offline_view is absent, the two earlier lookups succeed and id is left at
    // R.id.jd_msg_offline_view, so the exception message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
