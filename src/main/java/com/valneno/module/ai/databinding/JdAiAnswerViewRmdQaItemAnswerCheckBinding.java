/*
 * Binds the jd_ai_answer_view_rmd_qa_item_answer_check layout, a ConstraintLayout root holding a
 * skin image view and a skin text view. Either inflate overload creates the view and calls bind,
 * which resolves both children once. If either child is missing, bind throws a
 * NullPointerException that names the missing ID.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdAiAnswerViewRmdQaItemAnswerCheckBinding implements ViewBinding {
  /**
   * The root is the plain androidx ConstraintLayout, so getRoot returns that type rather than a
   * skin subclass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinImageView answerCheck;

  @NonNull
  public final QSSkinTextView answerTitle;

  private JdAiAnswerViewRmdQaItemAnswerCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinImageView answerCheck, @NonNull QSSkinTextView answerTitle) {
    this.rootView = rootView;
    this.answerCheck = answerCheck;
    this.answerTitle = answerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerViewRmdQaItemAnswerCheckBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The returned root is not attached and has no parent-built layout params yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaItemAnswerCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields parent-typed layout params while returning
    // the item root for bind.
    View root = inflater.inflate(R.layout.jd_ai_answer_view_rmd_qa_item_answer_check, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaItemAnswerCheckBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID left in id for the error message.
    int id;
    // answer_check is looked up before answer_title; if both are absent, the message names
    // answer_check.
    missingId: {
      id = R.id.answer_check;
      QSSkinImageView answerCheck = ViewBindings.findChildViewById(rootView, id);
      if (answerCheck == null) {
        break missingId;
      }

      id = R.id.answer_title;
      QSSkinTextView answerTitle = ViewBindings.findChildViewById(rootView, id);
      if (answerTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new JdAiAnswerViewRmdQaItemAnswerCheckBinding((ConstraintLayout) rootView, answerCheck,
          answerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
