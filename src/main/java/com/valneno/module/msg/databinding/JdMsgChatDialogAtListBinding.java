/*
 * Holds the views of the chat at-list dialog layout: a search row with an input and a clear view,
 * a result list and a status view. Callers either inflate the layout through one of the inflate
 * overloads, which pass the new root to bind, or call bind on a root they already have. bind
 * checks the five children in a fixed order and constructs the binding only when all are present;
 * the first absent one stops the search and its resource name goes into the thrown exception.
 * Fields are final and set once in the constructor, so a binding keeps the views it was built
 * from.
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
import com.open.qskit.skin.view.QSSkinEditText;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class JdMsgChatDialogAtListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinImageView clearView;

  @NonNull
  public final QSSkinEditText inputView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final QSSkinLinearLayout searchLayout;

  @NonNull
  public final StatusView statusView;

  private JdMsgChatDialogAtListBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinImageView clearView, @NonNull QSSkinEditText inputView,
      @NonNull RecyclerView recyclerView, @NonNull QSSkinLinearLayout searchLayout,
      @NonNull StatusView statusView) {
    this.rootView = rootView;
    this.clearView = clearView;
    this.inputView = inputView;
    this.recyclerView = recyclerView;
    this.searchLayout = searchLayout;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgChatDialogAtListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container; the
    // three-argument form can supply the parent when it is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgChatDialogAtListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_msg_chat_dialog_at_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgChatDialogAtListBinding bind(@NonNull View rootView) {
    // On the first missing child, id still holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.clearView;
      QSSkinImageView clearView = ViewBindings.findChildViewById(rootView, id);
      if (clearView == null) {
        break missingId;
      }

      id = R.id.inputView;
      QSSkinEditText inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      QSSkinLinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout.
      return new JdMsgChatDialogAtListBinding((ConstraintLayout) rootView, clearView, inputView,
          recyclerView, searchLayout, statusView);
    }
    // getResourceName returns the full package:type/entry form of the id, so the message
    // identifies which of the five lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
