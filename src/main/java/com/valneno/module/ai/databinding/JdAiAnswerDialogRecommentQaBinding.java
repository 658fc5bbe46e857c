/*
 * Binds the layout jd_ai_answer_dialog_recomment_qa to typed fields for six child views, including
 * a close image, a progress view, a frame container and three text views. The inflate overloads
 * build the view tree and hand it to bind. bind looks up every required child by id and either
 * returns a binding that holds all of them or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.valneno.module.ai.answer.view.JDConsultRmdProgressView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdAiAnswerDialogRecommentQaBinding implements ViewBinding {
  @NonNull
  private final QSSkinConstraintLayout rootView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final JDConsultRmdProgressView progressBar;

  @NonNull
  public final FrameLayout questionsContainer;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final AppCompatTextView tvQuestionCount;

  @NonNull
  public final QSSkinTextView tvQuestionNum;

  private JdAiAnswerDialogRecommentQaBinding(@NonNull QSSkinConstraintLayout rootView,
      @NonNull ImageView closeView, @NonNull JDConsultRmdProgressView progressBar,
      @NonNull FrameLayout questionsContainer, @NonNull TextView titleView,
      @NonNull AppCompatTextView tvQuestionCount, @NonNull QSSkinTextView tvQuestionNum) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.progressBar = progressBar;
    this.questionsContainer = questionsContainer;
    this.titleView = titleView;
    this.tvQuestionCount = tvQuestionCount;
    this.tvQuestionNum = tvQuestionNum;
  }

  @Override
  @NonNull
  public QSSkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerDialogRecommentQaBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a view tree with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerDialogRecommentQaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This method inflates with attach set to false and adds the view itself only when asked.
    // Passing attachToParent as true with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.jd_ai_answer_dialog_recomment_qa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerDialogRecommentQaBinding bind(@NonNull View rootView) {
    // Holds the id currently being checked, so that after a break it still identifies the missing
    // view.
    int id;
    // Each lookup leaves this block at its first null. For example, if closeView is found but
    // progressBar is not, id still equals R.id.progressBar and the exception below names that id.
    missingId: {
      id = R.id.closeView;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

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

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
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

      // This line is reached only when all six views were found.
      return new JdAiAnswerDialogRecommentQaBinding((QSSkinConstraintLayout) rootView, closeView,
          progressBar, questionsContainer, titleView, tvQuestionCount, tvQuestionNum);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
