/*
 * Binds the jd_msg_video_dialog_feedback_tag layout: a QSSkinFrameLayout root with one image view
 * and one text view, which bind finds by ID after inflate or in a tree the caller already has. If
 * either view is missing, bind throws instead of returning a partial binding.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMsgVideoDialogFeedbackTagBinding implements ViewBinding {
  @NonNull
  private final QSSkinFrameLayout rootView;

  @NonNull
  public final QSSkinImageView imageView;

  @NonNull
  public final QSSkinTextView textView;

  private JdMsgVideoDialogFeedbackTagBinding(@NonNull QSSkinFrameLayout rootView,
      @NonNull QSSkinImageView imageView, @NonNull QSSkinTextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public QSSkinFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgVideoDialogFeedbackTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgVideoDialogFeedbackTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind receives the frame layout itself. It is then added
    // to parent by hand, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.jd_msg_video_dialog_feedback_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgVideoDialogFeedbackTagBinding bind(@NonNull View rootView) {
    int id;
    // imageView is checked before textView, so if both are missing the message names imageView.
    missingId: {
      id = R.id.imageView;
      QSSkinImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      QSSkinTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a QSSkinFrameLayout.
      return new JdMsgVideoDialogFeedbackTagBinding((QSSkinFrameLayout) rootView, imageView,
          textView);
    }
    // The exception text is the missing view's full resource name, of the form
    // package:id/textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
