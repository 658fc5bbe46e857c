/*
 * Binds the views of the jd_msg_sheet_enterprise_video_consult_feedback layout to typed final
 * fields, so callers do not need findViewById. Both inflate paths create the layout and pass its
 * root to bind. bind looks up each required descendant by id in a fixed order. It stops at the
 * first missing one and throws a NullPointerException naming that id. Only when all 36 are found
 * does bind call the private constructor, which stores them unchanged. After that the binding only
 * exposes them, plus the root through getRoot.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.valneno.module.msg.videoConsult.view.JDMsgFeedbackStar;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinEditText;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;

/**
 * Instances exist only after bind has checked every view, so each field below is non-null for the
 * whole life of the object.
 */
public final class JdMsgSheetEnterpriseVideoConsultFeedbackBinding implements ViewBinding {
  /**
   * The layout root given to bind. It is typed QSSkinLinearLayout because bind casts the incoming
   * view to that type, so a root of any other class fails with ClassCastException before
   * construction.
   */
  @NonNull
  private final QSSkinLinearLayout rootView;

  /**
   * Each public field from here on is a descendant of the root, found by the matching R.id in
   * bind. Its declared type is enforced when bind assigns the lookup result.
   */
  @NonNull
  public final QSSkinButtonView btnCommit;

  @NonNull
  public final QSSkinEditText etFeedback;

  @NonNull
  public final QSSkinEditText etFeedbackOtherRequired;

  @NonNull
  public final QMUIFloatLayout floatQuestions;

  @NonNull
  public final QSSkinImageView ivRadioPhoneBackNo;

  @NonNull
  public final QSSkinImageView ivRadioPhoneBackYes;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutBottomInputBox;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final QSSkinConstraintLayout layoutInput;

  @NonNull
  public final LinearLayout layoutNormalOtherTitle;

  @NonNull
  public final QSSkinLinearLayout layoutOrderTimeHint;

  @NonNull
  public final QSSkinConstraintLayout layoutOtherInput;

  @NonNull
  public final LinearLayout layoutOtherRequired;

  @NonNull
  public final LinearLayout layoutPhoneBack;

  @NonNull
  public final QSSkinLinearLayout layoutPhoneBackNo;

  @NonNull
  public final QSSkinLinearLayout layoutPhoneBackYes;

  @NonNull
  public final LinearLayout layoutQuestions;

  /**
   * A module-specific view class. If the view under overall_evaluation_star is of another class,
   * the typed assignment in bind throws ClassCastException rather than returning null.
   */
  @NonNull
  public final JDMsgFeedbackStar overallEvaluationStar;

  @NonNull
  public final QSSkinTextView questionsTitle;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final QSSkinTextView star;

  @NonNull
  public final QSSkinTextView title;

  @NonNull
  public final QSSkinTextView tvBottomInputRequiredHint;

  @NonNull
  public final QSSkinTextView tvInputNum;

  @NonNull
  public final QSSkinTextView tvMaxNum;

  @NonNull
  public final QSSkinTextView tvOrderTimeSubTitle;

  @NonNull
  public final QSSkinTextView tvOrderTimeText;

  @NonNull
  public final QSSkinTextView tvOtherRequiredHint;

  @NonNull
  public final QSSkinTextView tvPhoneBackRequiredHint;

  @NonNull
  public final QSSkinTextView tvPhoneBackTitle;

  @NonNull
  public final QSSkinTextView tvQuestionRequiredHint;

  @NonNull
  public final QSSkinTextView tvRadioPhoneBackNo;

  @NonNull
  public final QSSkinTextView tvRadioPhoneBackYes;

  @NonNull
  public final QSSkinTextView tvRequiredInputNum;

  @NonNull
  public final QSSkinTextView tvRequiredMaxNum;

  /**
   * Private, so bind is the only way in. The constructor itself checks nothing and trusts bind to
   * pass non-null views in the declared order.
   */
  private JdMsgSheetEnterpriseVideoConsultFeedbackBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinButtonView btnCommit, @NonNull QSSkinEditText etFeedback,
      @NonNull QSSkinEditText etFeedbackOtherRequired, @NonNull QMUIFloatLayout floatQuestions,
      @NonNull QSSkinImageView ivRadioPhoneBackNo, @NonNull QSSkinImageView ivRadioPhoneBackYes,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutBottomInputBox,
      @NonNull LinearLayout layoutContent, @NonNull QSSkinConstraintLayout layoutInput,
      @NonNull LinearLayout layoutNormalOtherTitle,
      @NonNull QSSkinLinearLayout layoutOrderTimeHint,
      @NonNull QSSkinConstraintLayout layoutOtherInput, @NonNull LinearLayout layoutOtherRequired,
      @NonNull LinearLayout layoutPhoneBack, @NonNull QSSkinLinearLayout layoutPhoneBackNo,
      @NonNull QSSkinLinearLayout layoutPhoneBackYes, @NonNull LinearLayout layoutQuestions,
      @NonNull JDMsgFeedbackStar overallEvaluationStar, @NonNull QSSkinTextView questionsTitle,
      @NonNull NestedScrollView scrollView, @NonNull QSSkinTextView star,
      @NonNull QSSkinTextView title, @NonNull QSSkinTextView tvBottomInputRequiredHint,
      @NonNull QSSkinTextView tvInputNum, @NonNull QSSkinTextView tvMaxNum,
      @NonNull QSSkinTextView tvOrderTimeSubTitle, @NonNull QSSkinTextView tvOrderTimeText,
      @NonNull QSSkinTextView tvOtherRequiredHint,
      @NonNull QSSkinTextView tvPhoneBackRequiredHint,
      @NonNull QSSkinTextView tvPhoneBackTitle, @NonNull QSSkinTextView tvQuestionRequiredHint,
      @NonNull QSSkinTextView tvRadioPhoneBackNo, @NonNull QSSkinTextView tvRadioPhoneBackYes,
      @NonNull QSSkinTextView tvRequiredInputNum, @NonNull QSSkinTextView tvRequiredMaxNum) {
    // Plain field stores. No view is touched or modified here, so constructing the binding has no
    // effect on the layout.
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.etFeedback = etFeedback;
    this.etFeedbackOtherRequired = etFeedbackOtherRequired;
    this.floatQuestions = floatQuestions;
    this.ivRadioPhoneBackNo = ivRadioPhoneBackNo;
    this.ivRadioPhoneBackYes = ivRadioPhoneBackYes;
    this.layoutBottom = layoutBottom;
    this.layoutBottomInputBox = layoutBottomInputBox;
    this.layoutContent = layoutContent;
    this.layoutInput = layoutInput;
    this.layoutNormalOtherTitle = layoutNormalOtherTitle;
    this.layoutOrderTimeHint = layoutOrderTimeHint;
    this.layoutOtherInput = layoutOtherInput;
    this.layoutOtherRequired = layoutOtherRequired;
    this.layoutPhoneBack = layoutPhoneBack;
    this.layoutPhoneBackNo = layoutPhoneBackNo;
    this.layoutPhoneBackYes = layoutPhoneBackYes;
    this.layoutQuestions = layoutQuestions;
    this.overallEvaluationStar = overallEvaluationStar;
    this.questionsTitle = questionsTitle;
    this.scrollView = scrollView;
    this.star = star;
    this.title = title;
    this.tvBottomInputRequiredHint = tvBottomInputRequiredHint;
    this.tvInputNum = tvInputNum;
    this.tvMaxNum = tvMaxNum;
    this.tvOrderTimeSubTitle = tvOrderTimeSubTitle;
    this.tvOrderTimeText = tvOrderTimeText;
    this.tvOtherRequiredHint = tvOtherRequiredHint;
    this.tvPhoneBackRequiredHint = tvPhoneBackRequiredHint;
    this.tvPhoneBackTitle = tvPhoneBackTitle;
    this.tvQuestionRequiredHint = tvQuestionRequiredHint;
    this.tvRadioPhoneBackNo = tvRadioPhoneBackNo;
    this.tvRadioPhoneBackYes = tvRadioPhoneBackYes;
    this.tvRequiredInputNum = tvRequiredInputNum;
    this.tvRequiredMaxNum = tvRequiredMaxNum;
  }

  /**
   * Returns the same object bind received, narrowed to QSSkinLinearLayout, so callers get the skin
   * layout type without casting.
   */
  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root's layout_ attributes get no parent to
   * be resolved against, so the caller sets layout params when adding the root somewhere.
   */
  @NonNull
  public static JdMsgSheetEnterpriseVideoConsultFeedbackBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because the attach step
   * calls addView on it directly.
   */
  @NonNull
  public static JdMsgSheetEnterpriseVideoConsultFeedbackBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so LayoutInflater returns the new layout root itself, not
    // the parent. bind needs that root. The parent is still used to generate the root's layout
    // params.
    View root = inflater.inflate(R.layout.jd_msg_sheet_enterprise_video_consult_feedback, parent, false);
    if (attachToParent) {
      // addView appends the root as the parent's last child, using the layout params produced by
      // the inflate call above.
      parent.addView(root);
    }
    // Binding after the optional attach makes no difference to the lookups, since they search only
    // under root.
    return bind(root);
  }

  /**
   * Works on any already-inflated instance of this layout, for example a view obtained elsewhere.
   * Lookups run in field order and the first failure ends the method with an exception, so it
   * never returns a partial binding.
   */
  @NonNull
  public static JdMsgSheetEnterpriseVideoConsultFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block on a missing view; id then names the missing one.
    int id;
    // The labeled block is the only exit to the failure path. Reaching its closing brace is
    // impossible because the block ends in a return.
    missingId: {
      // Example: if btn_commit is found but et_feedback is not, id holds R.id.et_feedback at the
      // break, and that is the name reported in the exception.
      id = R.id.btn_commit;
      QSSkinButtonView btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.et_feedback;
      QSSkinEditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.et_feedback_other_required;
      QSSkinEditText etFeedbackOtherRequired = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackOtherRequired == null) {
        break missingId;
      }

      id = R.id.float_questions;
      QMUIFloatLayout floatQuestions = ViewBindings.findChildViewById(rootView, id);
      if (floatQuestions == null) {
        break missingId;
      }

      id = R.id.iv_radio_phone_back_no;
      QSSkinImageView ivRadioPhoneBackNo = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioPhoneBackNo == null) {
        break missingId;
      }

      id = R.id.iv_radio_phone_back_yes;
      QSSkinImageView ivRadioPhoneBackYes = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioPhoneBackYes == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_bottom_input_box;
      LinearLayout layoutBottomInputBox = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomInputBox == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_input;
      QSSkinConstraintLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.layout_normal_other_title;
      LinearLayout layoutNormalOtherTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutNormalOtherTitle == null) {
        break missingId;
      }

      id = R.id.layout_order_time_hint;
      QSSkinLinearLayout layoutOrderTimeHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderTimeHint == null) {
        break missingId;
      }

      id = R.id.layout_other_input;
      QSSkinConstraintLayout layoutOtherInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtherInput == null) {
        break missingId;
      }

      id = R.id.layout_other_required;
      LinearLayout layoutOtherRequired = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtherRequired == null) {
        break missingId;
      }

      id = R.id.layout_phone_back;
      LinearLayout layoutPhoneBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneBack == null) {
        break missingId;
      }

      id = R.id.layout_phone_back_no;
      QSSkinLinearLayout layoutPhoneBackNo = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneBackNo == null) {
        break missingId;
      }

      id = R.id.layout_phone_back_yes;
      QSSkinLinearLayout layoutPhoneBackYes = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneBackYes == null) {
        break missingId;
      }

      id = R.id.layout_questions;
      LinearLayout layoutQuestions = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestions == null) {
        break missingId;
      }

      // The assignment to JDMsgFeedbackStar checks the runtime class of the found view here, not
      // later when a caller uses the field.
      id = R.id.overall_evaluation_star;
      JDMsgFeedbackStar overallEvaluationStar = ViewBindings.findChildViewById(rootView, id);
      if (overallEvaluationStar == null) {
        break missingId;
      }

      id = R.id.questions_title;
      QSSkinTextView questionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionsTitle == null) {
        break missingId;
      }

      // The lookup searches the descendants of rootView, so scroll_view can sit at any depth under
      // the root.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.star;
      QSSkinTextView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.title;
      QSSkinTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_bottom_input_required_hint;
      QSSkinTextView tvBottomInputRequiredHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomInputRequiredHint == null) {
        break missingId;
      }

      id = R.id.tv_input_num;
      QSSkinTextView tvInputNum = ViewBindings.findChildViewById(rootView, id);
      if (tvInputNum == null) {
        break missingId;
      }

      id = R.id.tv_max_num;
      QSSkinTextView tvMaxNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxNum == null) {
        break missingId;
      }

      id = R.id.tv_order_time_sub_title;
      QSSkinTextView tvOrderTimeSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTimeSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_time_text;
      QSSkinTextView tvOrderTimeText = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTimeText == null) {
        break missingId;
      }

      id = R.id.tv_other_required_hint;
      QSSkinTextView tvOtherRequiredHint = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherRequiredHint == null) {
        break missingId;
      }

      id = R.id.tv_phone_back_required_hint;
      QSSkinTextView tvPhoneBackRequiredHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneBackRequiredHint == null) {
        break missingId;
      }

      id = R.id.tv_phone_back_title;
      QSSkinTextView tvPhoneBackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneBackTitle == null) {
        break missingId;
      }

      id = R.id.tv_question_required_hint;
      QSSkinTextView tvQuestionRequiredHint = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionRequiredHint == null) {
        break missingId;
      }

      id = R.id.tv_radio_phone_back_no;
      QSSkinTextView tvRadioPhoneBackNo = ViewBindings.findChildViewById(rootView, id);
      if (tvRadioPhoneBackNo == null) {
        break missingId;
      }

      id = R.id.tv_radio_phone_back_yes;
      QSSkinTextView tvRadioPhoneBackYes = ViewBindings.findChildViewById(rootView, id);
      if (tvRadioPhoneBackYes == null) {
        break missingId;
      }

      id = R.id.tv_required_input_num;
      QSSkinTextView tvRequiredInputNum = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredInputNum == null) {
        break missingId;
      }

      id = R.id.tv_required_max_num;
      QSSkinTextView tvRequiredMaxNum = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredMaxNum == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Several neighbours share a
      // type, such as ivRadioPhoneBackNo and ivRadioPhoneBackYes, so a swap would still compile
      // but wire the wrong view. The cast of rootView happens only after every lookup succeeded.
      return new JdMsgSheetEnterpriseVideoConsultFeedbackBinding((QSSkinLinearLayout) rootView,
          btnCommit, etFeedback, etFeedbackOtherRequired, floatQuestions, ivRadioPhoneBackNo,
          ivRadioPhoneBackYes, layoutBottom, layoutBottomInputBox, layoutContent, layoutInput,
          layoutNormalOtherTitle, layoutOrderTimeHint, layoutOtherInput, layoutOtherRequired,
          layoutPhoneBack, layoutPhoneBackNo, layoutPhoneBackYes, layoutQuestions,
          overallEvaluationStar, questionsTitle, scrollView, star, title, tvBottomInputRequiredHint,
          tvInputNum, tvMaxNum, tvOrderTimeSubTitle, tvOrderTimeText, tvOtherRequiredHint,
          tvPhoneBackRequiredHint, tvPhoneBackTitle, tvQuestionRequiredHint, tvRadioPhoneBackNo,
          tvRadioPhoneBackYes, tvRequiredInputNum, tvRequiredMaxNum);
    }
    // getResourceName yields the package:type/entry form of the id, so the message names the
    // missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, not a checked exception. A caller that
    // wants to recover must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
