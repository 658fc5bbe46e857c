/*
 * Binds a question group layout whose views are inflated into a parent the caller gives, with that
 * parent serving as the root. inflate requires a non-null parent, inflates
 * R.layout.jd_consult_process_question_group into it, and then binds the parent. bind looks up the
 * eight views by ID among the root's children and throws for the first one missing. Unlike the
 * other bindings, the root is held as a plain View, and there is no overload that inflates without
 * a parent.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdConsultProcessQuestionGroupBinding implements ViewBinding {
  /**
   * Plain View type because the root is whatever parent the layout was inflated into, not a view
   * the layout creates.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout layoutFormQHeader;

  @NonNull
  public final LinearLayout layoutQMoreHint;

  @NonNull
  public final LinearLayout questionContent;

  @NonNull
  public final QSSkinTextView tvMoreHintText;

  @NonNull
  public final QSSkinTextView tvQHint;

  @NonNull
  public final QSSkinTextView tvQNum;

  @NonNull
  public final QSSkinTextView tvQTitle;

  @NonNull
  public final QSSkinTextView tvQTotal;

  private JdConsultProcessQuestionGroupBinding(@NonNull View rootView,
      @NonNull LinearLayout layoutFormQHeader, @NonNull LinearLayout layoutQMoreHint,
      @NonNull LinearLayout questionContent, @NonNull QSSkinTextView tvMoreHintText,
      @NonNull QSSkinTextView tvQHint, @NonNull QSSkinTextView tvQNum,
      @NonNull QSSkinTextView tvQTitle, @NonNull QSSkinTextView tvQTotal) {
    this.rootView = rootView;
    this.layoutFormQHeader = layoutFormQHeader;
    this.layoutQMoreHint = layoutQMoreHint;
    this.questionContent = questionContent;
    this.tvMoreHintText = tvMoreHintText;
    this.tvQHint = tvQHint;
    this.tvQNum = tvQNum;
    this.tvQTitle = tvQTitle;
    this.tvQTotal = tvQTotal;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attachToParent flag because inflation always attaches: bind looks the views up
   * through parent, so they must already be under it.
   */
  @NonNull
  public static JdConsultProcessQuestionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check fails fast before
    // inflate is reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views under parent and returns parent, so its
    // return value is not needed.
    inflater.inflate(R.layout.jd_consult_process_question_group, parent);
    // Binding the parent means lookups search all of parent's children, including any that were
    // there before. Since findChildViewById returns the first match, an earlier child with one of
    // these IDs would be bound instead.
    return bind(parent);
  }

  @NonNull
  public static JdConsultProcessQuestionGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks here with id holding the missing ID. For example, if tv_q_hint is
    // absent, the four lookups before it succeed and the message names tv_q_hint.
    missingId: {
      id = R.id.layout_form_q_header;
      LinearLayout layoutFormQHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutFormQHeader == null) {
        break missingId;
      }

      id = R.id.layout_q_more_hint;
      LinearLayout layoutQMoreHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutQMoreHint == null) {
        break missingId;
      }

      id = R.id.question_content;
      LinearLayout questionContent = ViewBindings.findChildViewById(rootView, id);
      if (questionContent == null) {
        break missingId;
      }

      id = R.id.tv_more_hint_text;
      QSSkinTextView tvMoreHintText = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreHintText == null) {
        break missingId;
      }

      id = R.id.tv_q_hint;
      QSSkinTextView tvQHint = ViewBindings.findChildViewById(rootView, id);
      if (tvQHint == null) {
        break missingId;
      }

      id = R.id.tv_q_num;
      QSSkinTextView tvQNum = ViewBindings.findChildViewById(rootView, id);
      if (tvQNum == null) {
        break missingId;
      }

      id = R.id.tv_q_title;
      QSSkinTextView tvQTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQTitle == null) {
        break missingId;
      }

      id = R.id.tv_q_total;
      QSSkinTextView tvQTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvQTotal == null) {
        break missingId;
      }

      // No cast is needed because the root is stored as View, so any View whose children contain
      // all eight IDs can be bound.
      return new JdConsultProcessQuestionGroupBinding(rootView, layoutFormQHeader, layoutQMoreHint,
          questionContent, tvMoreHintText, tvQHint, tvQNum, tvQTitle, tvQTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
