/*
 * Wraps the qs_im_item_message_question_text layout in a holder exposing a line view and a skinned
 * text view under a ConstraintLayout root. The inflate overloads create the layout and pass its
 * root to bind. bind finds both children by id and either builds the holder or throws, naming the
 * first id not found.
 */
package com.open.qskit.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.im.R;
import com.open.qskit.skin.view.QSSkinTextView;

public final class QsImItemMessageQuestionTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view carrying the lineView id satisfies the lookup.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final QSSkinTextView textView;

  private QsImItemMessageQuestionTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull View lineView, @NonNull QSSkinTextView textView) {
    this.rootView = rootView;
    this.lineView = lineView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImItemMessageQuestionTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImItemMessageQuestionTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is the layout root; a true
    // attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.qs_im_item_message_question_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImItemMessageQuestionTextBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id left in `id`.
    int id;
    missingId: {
      // lineView is checked before textView. When both are missing, the exception names lineView.
      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.textView;
      QSSkinTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after both lookups pass, so a wrong root type shows
      // up as ClassCastException here.
      return new QsImItemMessageQuestionTextBinding((ConstraintLayout) rootView, lineView,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
