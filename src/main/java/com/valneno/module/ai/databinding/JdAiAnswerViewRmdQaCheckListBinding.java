/*
 * Binds the layout jd_ai_answer_view_rmd_qa_check_list to its question view and the RecyclerView
 * rvAnswerCheck. The inflate overloads create the tree and delegate to bind. bind returns a
 * binding only when both children are present and otherwise throws a NullPointerException naming
 * the first missing id.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.valneno.module.ai.answer.view.JDConsultantRmdQATopView;

public final class JdAiAnswerViewRmdQaCheckListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final JDConsultantRmdQATopView questionView;

  @NonNull
  public final RecyclerView rvAnswerCheck;

  private JdAiAnswerViewRmdQaCheckListBinding(@NonNull LinearLayout rootView,
      @NonNull JDConsultantRmdQATopView questionView, @NonNull RecyclerView rvAnswerCheck) {
    this.rootView = rootView;
    this.questionView = questionView;
    this.rvAnswerCheck = rvAnswerCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerViewRmdQaCheckListBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view tree with no parent and does not attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaCheckListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and is added to parent only when attachToParent is true. In
    // that case parent must not be null.
    View root = inflater.inflate(R.layout.jd_ai_answer_view_rmd_qa_check_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaCheckListBinding bind(@NonNull View rootView) {
    int id;
    // questionView is checked before rvAnswerCheck. If both are missing, the message names
    // questionView.
    missingId: {
      id = R.id.questionView;
      JDConsultantRmdQATopView questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.rvAnswerCheck;
      RecyclerView rvAnswerCheck = ViewBindings.findChildViewById(rootView, id);
      if (rvAnswerCheck == null) {
        break missingId;
      }

      // Reached only after both lookups succeed.
      return new JdAiAnswerViewRmdQaCheckListBinding((LinearLayout) rootView, questionView,
          rvAnswerCheck);
    }
    // The numeric id is converted to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
