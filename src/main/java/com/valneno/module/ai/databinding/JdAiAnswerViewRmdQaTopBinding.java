/*
 * Binds the question tips and title text views of the QA top layout by inflating it into a
 * required parent and treating that parent as the root. After inflating, bind finds tv_q_tips and
 * tv_q_title beneath the parent. If either is missing, bind throws with the first missing ID's
 * name.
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

public final class JdAiAnswerViewRmdQaTopBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final QSSkinTextView tvQTips;

  @NonNull
  public final QSSkinTextView tvQTitle;

  private JdAiAnswerViewRmdQaTopBinding(@NonNull View rootView,
      @NonNull QSSkinTextView tvQTips, @NonNull QSSkinTextView tvQTitle) {
    this.rootView = rootView;
    this.tvQTips = tvQTips;
    this.tvQTitle = tvQTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerViewRmdQaTopBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches the layout's views to parent, so bind can find
    // them below parent.
    inflater.inflate(R.layout.jd_ai_answer_view_rmd_qa_top, parent);
    return bind(parent);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaTopBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.tv_q_tips;
      QSSkinTextView tvQTips = ViewBindings.findChildViewById(rootView, id);
      if (tvQTips == null) {
        break missingId;
      }

      id = R.id.tv_q_title;
      QSSkinTextView tvQTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQTitle == null) {
        break missingId;
      }

      // When reached from inflate, rootView is the caller's parent, so getRoot does not return a
      // view created by this class.
      return new JdAiAnswerViewRmdQaTopBinding(rootView, tvQTips, tvQTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
