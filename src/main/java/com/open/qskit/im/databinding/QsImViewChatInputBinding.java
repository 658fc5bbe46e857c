/*
 * Gives typed access to the chat input layout's child views: add-file, add-image and add controls,
 * the text input, the send button, the tools panel and the quote bar with its text and clear
 * button. A caller gets an instance from inflate, which inflates the layout and passes the root to
 * bind, or calls bind on a root it already has. bind resolves all nine children before the private
 * constructor stores them, so every public field is non-null once an instance exists.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.im.R;
import com.open.qskit.im.chat.ui.QSIMChatPanelLayout;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinEditText;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class QsImViewChatInputBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be a LinearLayout or
   * bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout qsImAddFileView;

  @NonNull
  public final LinearLayout qsImAddImageView;

  @NonNull
  public final ImageView qsImAddView;

  @NonNull
  public final QSSkinEditText qsImInputView;

  @NonNull
  public final QSSkinButtonView qsImSendView;

  @NonNull
  public final QSIMChatPanelLayout qsImToolsView;

  @NonNull
  public final ImageView quoteClearView;

  @NonNull
  public final QSSkinLinearLayout quoteLayout;

  @NonNull
  public final TextView quoteTextView;

  private QsImViewChatInputBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout qsImAddFileView, @NonNull LinearLayout qsImAddImageView,
      @NonNull ImageView qsImAddView, @NonNull QSSkinEditText qsImInputView,
      @NonNull QSSkinButtonView qsImSendView, @NonNull QSIMChatPanelLayout qsImToolsView,
      @NonNull ImageView quoteClearView, @NonNull QSSkinLinearLayout quoteLayout,
      @NonNull TextView quoteTextView) {
    this.rootView = rootView;
    this.qsImAddFileView = qsImAddFileView;
    this.qsImAddImageView = qsImAddImageView;
    this.qsImAddView = qsImAddView;
    this.qsImInputView = qsImInputView;
    this.qsImSendView = qsImSendView;
    this.qsImToolsView = qsImToolsView;
    this.quoteClearView = quoteClearView;
    this.quoteLayout = quoteLayout;
    this.quoteTextView = quoteTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImViewChatInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout attributes get no LayoutParams from a parent until
    // someone adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImViewChatInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies LayoutParams for the root, and
    // attaching is done by hand below so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.qs_im_view_chat_input, parent, false);
    // When attachToParent is true, parent must be non-null despite its annotation, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImViewChatInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every lookup that finds nothing breaks out of this block with id still set to the id it
    // looked for; reaching the return means all nine views were found.
    missingId: {
      id = R.id.qs_im_add_file_view;
      // The search covers the root's descendants, so each view may sit at any depth in the layout.
      LinearLayout qsImAddFileView = ViewBindings.findChildViewById(rootView, id);
      if (qsImAddFileView == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so if both qs_im_add_file_view and quoteTextView are
      // missing, only qs_im_add_file_view is reported.
      id = R.id.qs_im_add_image_view;
      LinearLayout qsImAddImageView = ViewBindings.findChildViewById(rootView, id);
      if (qsImAddImageView == null) {
        break missingId;
      }

      id = R.id.qs_im_add_view;
      ImageView qsImAddView = ViewBindings.findChildViewById(rootView, id);
      if (qsImAddView == null) {
        break missingId;
      }

      id = R.id.qs_im_input_view;
      QSSkinEditText qsImInputView = ViewBindings.findChildViewById(rootView, id);
      if (qsImInputView == null) {
        break missingId;
      }

      id = R.id.qs_im_send_view;
      QSSkinButtonView qsImSendView = ViewBindings.findChildViewById(rootView, id);
      if (qsImSendView == null) {
        break missingId;
      }

      id = R.id.qs_im_tools_view;
      QSIMChatPanelLayout qsImToolsView = ViewBindings.findChildViewById(rootView, id);
      if (qsImToolsView == null) {
        break missingId;
      }

      id = R.id.quoteClearView;
      ImageView quoteClearView = ViewBindings.findChildViewById(rootView, id);
      if (quoteClearView == null) {
        break missingId;
      }

      id = R.id.quoteLayout;
      QSSkinLinearLayout quoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (quoteLayout == null) {
        break missingId;
      }

      id = R.id.quoteTextView;
      TextView quoteTextView = ViewBindings.findChildViewById(rootView, id);
      if (quoteTextView == null) {
        break missingId;
      }

      return new QsImViewChatInputBinding((LinearLayout) rootView, qsImAddFileView, qsImAddImageView,
          qsImAddView, qsImInputView, qsImSendView, qsImToolsView, quoteClearView, quoteLayout,
          quoteTextView);
    }
    // The failing int id becomes its resource name in package:type/entry form, so the message
    // names the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
