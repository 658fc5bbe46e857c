/*
 * Gives typed access to the question image, question header view and answer RecyclerView of the QA
 * list layout, whose root is a ConstraintLayout. The inflate overloads build the view tree and
 * hand it to bind. bind looks up the three children in a fixed order and either returns a binding
 * holding all of them or throws NullPointerException naming the first missing ID.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.valneno.module.ai.answer.view.JDConsultantRmdQATopView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public final class JdAiAnswerViewRmdQaListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRadiusImageView2 imgQuestion;

  @NonNull
  public final JDConsultantRmdQATopView questionView;

  @NonNull
  public final RecyclerView rvAnswerList;

  private JdAiAnswerViewRmdQaListBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRadiusImageView2 imgQuestion, @NonNull JDConsultantRmdQATopView questionView,
      @NonNull RecyclerView rvAnswerList) {
    this.rootView = rootView;
    this.imgQuestion = imgQuestion;
    this.questionView = questionView;
    this.rvAnswerList = rvAnswerList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerViewRmdQaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root; with true it would
    // return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.jd_ai_answer_view_rmd_qa_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.imgQuestion;
      QMUIRadiusImageView2 imgQuestion = ViewBindings.findChildViewById(rootView, id);
      if (imgQuestion == null) {
        break missingId;
      }

      id = R.id.questionView;
      JDConsultantRmdQATopView questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.rvAnswerList;
      RecyclerView rvAnswerList = ViewBindings.findChildViewById(rootView, id);
      if (rvAnswerList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, matching the type getRoot
      // returns.
      return new JdAiAnswerViewRmdQaListBinding((ConstraintLayout) rootView, imgQuestion,
          questionView, rvAnswerList);
    }
    // id names the lookup that failed: with imgQuestion present but questionView absent, the
    // message reports questionView and rvAnswerList is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
