/*
 * Binds the jd_ai_answer_view_rmd_qa_frame_sheet_item layout, a QSSkinLinearLayout root wrapping a
 * single JDConsultantRmdAnswerRadioView. inflate builds the view and hands it to bind, which looks
 * up that one child and throws if it is absent.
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

public final class JdAiAnswerViewRmdQaFrameSheetItemBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final JDConsultantRmdAnswerRadioView answerView;

  private JdAiAnswerViewRmdQaFrameSheetItemBinding(@NonNull QSSkinLinearLayout rootView,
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
  public static JdAiAnswerViewRmdQaFrameSheetItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent-typed layout params until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaFrameSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the item root itself, which bind expects.
    View root = inflater.inflate(R.layout.jd_ai_answer_view_rmd_qa_frame_sheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaFrameSheetItemBinding bind(@NonNull View rootView) {
    // With only one required child there is no labelled block; a failed lookup throws right away.
    int id = R.id.answer_view;
    JDConsultantRmdAnswerRadioView answerView = ViewBindings.findChildViewById(rootView, id);
    if (answerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a QSSkinLinearLayout, or the cast raises ClassCastException.
    return new JdAiAnswerViewRmdQaFrameSheetItemBinding((QSSkinLinearLayout) rootView, answerView);
  }
}
