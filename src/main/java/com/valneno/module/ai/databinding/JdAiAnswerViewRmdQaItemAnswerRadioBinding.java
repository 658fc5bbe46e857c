/*
 * Binds the two text views of the radio answer item by inflating its layout straight into a
 * caller-supplied parent, which then serves as the binding's root. The layout's views become
 * children of that parent. bind therefore searches the parent itself for answer_hint and
 * answer_title, and fails with NullPointerException naming the first ID not found.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdAiAnswerViewRmdQaItemAnswerRadioBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final QSSkinTextView answerHint;

  @NonNull
  public final QSSkinTextView answerTitle;

  private JdAiAnswerViewRmdQaItemAnswerRadioBinding(@NonNull View rootView,
      @NonNull QSSkinTextView answerHint, @NonNull QSSkinTextView answerTitle) {
    this.rootView = rootView;
    this.answerHint = answerHint;
    this.answerTitle = answerTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerViewRmdQaItemAnswerRadioBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is annotated non-null but still checked, so a null from a caller that ignores the
    // annotation fails here with the message parent instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this two-argument inflate attaches the inflated views to parent,
    // which is why no addView call follows.
    inflater.inflate(R.layout.jd_ai_answer_view_rmd_qa_item_answer_radio, parent);
    // Binds the parent, not the inflate result, so getRoot returns the caller's ViewGroup rather
    // than a view created here.
    return bind(parent);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaItemAnswerRadioBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.answer_hint;
      QSSkinTextView answerHint = ViewBindings.findChildViewById(rootView, id);
      if (answerHint == null) {
        break missingId;
      }

      id = R.id.answer_title;
      QSSkinTextView answerTitle = ViewBindings.findChildViewById(rootView, id);
      if (answerTitle == null) {
        break missingId;
      }

      return new JdAiAnswerViewRmdQaItemAnswerRadioBinding(rootView, answerHint, answerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
