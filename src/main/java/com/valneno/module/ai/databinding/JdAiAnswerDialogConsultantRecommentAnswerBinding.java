/*
 * Binds the jd_ai_answer_dialog_consultant_recomment_answer layout and exposes its skinned
 * constraint-layout root together with a progress view, a frame container, a status view and two
 * text views. Callers either inflate through one of the two overloads or pass an existing view to
 * bind. bind resolves all five children by ID in declaration order. It returns a binding only when
 * every child is found; otherwise it throws, naming the first ID that was missing.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.valneno.module.ai.answer.view.JDConsultRmdProgressView;
import com.valneno.smileback.common.view.StatusView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinTextView;

/**
 * ViewBinding for jd_ai_answer_dialog_consultant_recomment_answer.xml.
 */
public final class JdAiAnswerDialogConsultantRecommentAnswerBinding implements ViewBinding {
  @NonNull
  private final QSSkinConstraintLayout rootView;

  @NonNull
  public final JDConsultRmdProgressView progressBar;

  /**
   * Resolved from R.id.questions_container; the other fields take their IDs directly from their
   * own names.
   */
  @NonNull
  public final FrameLayout questionsContainer;

  @NonNull
  public final StatusView statusView;

  /**
   * Typed as a plain AppCompatTextView, unlike tvQuestionNum, which is a QSSkinTextView, so the
   * layout must declare each with a compatible class.
   */
  @NonNull
  public final AppCompatTextView tvQuestionCount;

  @NonNull
  public final QSSkinTextView tvQuestionNum;

  private JdAiAnswerDialogConsultantRecommentAnswerBinding(@NonNull QSSkinConstraintLayout rootView,
      @NonNull JDConsultRmdProgressView progressBar, @NonNull FrameLayout questionsContainer,
      @NonNull StatusView statusView, @NonNull AppCompatTextView tvQuestionCount,
      @NonNull QSSkinTextView tvQuestionNum) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.questionsContainer = questionsContainer;
    this.statusView = statusView;
    this.tvQuestionCount = tvQuestionCount;
    this.tvQuestionNum = tvQuestionNum;
  }

  @Override
  @NonNull
  public QSSkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerDialogConsultantRecommentAnswerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerDialogConsultantRecommentAnswerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so it gets parent's layout params without being added twice;
    // addView below does the attaching and fails on a null parent.
    View root = inflater.inflate(R.layout.jd_ai_answer_dialog_consultant_recomment_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerDialogConsultantRecommentAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out with id set to the failing ID. For example, if progressBar and
    // statusView resolve but tvQuestionCount does not, id equals R.id.tvQuestionCount and
    // tvQuestionNum is never looked up.
    missingId: {
      id = R.id.progressBar;
      JDConsultRmdProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.questions_container;
      FrameLayout questionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionsContainer == null) {
        break missingId;
      }
      id = R.id.statusView;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      id = R.id.tvQuestionCount;
      AppCompatTextView tvQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionCount == null) {
        break missingId;
      }
      id = R.id.tvQuestionNum;
      QSSkinTextView tvQuestionNum = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionNum == null) {
        break missingId;
      }
      // Casting the root to QSSkinConstraintLayout throws ClassCastException if the layout's top
      // element is another type.
      return new JdAiAnswerDialogConsultantRecommentAnswerBinding(
          (QSSkinConstraintLayout) rootView, progressBar, questionsContainer, statusView,
          tvQuestionCount, tvQuestionNum);
    }
    // getResourceName turns the numeric ID into its resource name, so the message reads as a
    // readable ID rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
