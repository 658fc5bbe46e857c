/*
 * Binds the layout jd_ai_answer_view_rmd_qa_base_container to its bottom view, frame container and
 * slide tip view. The inflate overloads create the tree and delegate to bind. bind returns a
 * binding only when all three children are present and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.valneno.module.ai.answer.view.JDConsultantQASlideTipView;
import com.valneno.module.ai.answer.view.JDConsultantRmdQABottomView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;

public final class JdAiAnswerViewRmdQaBaseContainerBinding implements ViewBinding {
  @NonNull
  private final QSSkinConstraintLayout rootView;

  @NonNull
  public final JDConsultantRmdQABottomView bottomView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final JDConsultantQASlideTipView slideTipView;

  private JdAiAnswerViewRmdQaBaseContainerBinding(@NonNull QSSkinConstraintLayout rootView,
      @NonNull JDConsultantRmdQABottomView bottomView, @NonNull FrameLayout container,
      @NonNull JDConsultantQASlideTipView slideTipView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.container = container;
    this.slideTipView = slideTipView;
  }

  @Override
  @NonNull
  public QSSkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerViewRmdQaBaseContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view tree with no parent and does not attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaBaseContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation. It is added to parent afterwards only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.jd_ai_answer_view_rmd_qa_base_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaBaseContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view breaks out with id left at its value. For example, if bottomView is found
    // but container is not, the message names R.id.container.
    missingId: {
      id = R.id.bottomView;
      JDConsultantRmdQABottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.slide_tip_view;
      JDConsultantQASlideTipView slideTipView = ViewBindings.findChildViewById(rootView, id);
      if (slideTipView == null) {
        break missingId;
      }

      // Reached only when bottomView, container and slideTipView were all found.
      return new JdAiAnswerViewRmdQaBaseContainerBinding((QSSkinConstraintLayout) rootView,
          bottomView, container, slideTipView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
