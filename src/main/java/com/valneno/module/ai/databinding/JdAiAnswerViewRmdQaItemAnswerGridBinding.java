/*
 * Binds the jd_ai_answer_view_rmd_qa_item_answer_grid layout, a QSSkinLinearLayout root around one
 * JDConsultantRmdAnswerRadioView. Both inflate overloads finish in bind, which finds that child by
 * ID and throws if it is absent.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.valneno.module.ai.answer.view.JDConsultantRmdAnswerRadioView;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class JdAiAnswerViewRmdQaItemAnswerGridBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final JDConsultantRmdAnswerRadioView answerView;

  private JdAiAnswerViewRmdQaItemAnswerGridBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull JDConsultantRmdAnswerRadioView answerView) {
    this.rootView = rootView;
    this.answerView = answerView;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerViewRmdQaItemAnswerGridBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the caller adds the root to a container and supplies its layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaItemAnswerGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated item root, not parent, is what reaches bind.
    View root = inflater.inflate(R.layout.jd_ai_answer_view_rmd_qa_item_answer_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaItemAnswerGridBinding bind(@NonNull View rootView) {
    // One required child needs no labelled block: a null lookup throws immediately with the ID's
    // resource name.
    int id = R.id.answer_view;
    JDConsultantRmdAnswerRadioView answerView = ViewBindings.findChildViewById(rootView, id);
    if (answerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a QSSkinLinearLayout root.
    return new JdAiAnswerViewRmdQaItemAnswerGridBinding((QSSkinLinearLayout) rootView, answerView);
  }
}
