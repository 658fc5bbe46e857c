/*
 * Holds typed references to the views of the answer list item layout, built either by inflating
 * that layout or by binding an existing view tree. Both inflate overloads end in bind. bind finds
 * five required children by ID below the root, casts the root to QSSkinLinearLayout and returns a
 * binding whose fields never change. If any child is absent, bind throws instead of returning a
 * partially filled object.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.valneno.module.ai.answer.view.JDConsultantRmdAnswerRadioView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdAiAnswerViewRmdQaItemAnswerListTypeBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final JDConsultantRmdAnswerRadioView answerView;

  @NonNull
  public final LinearLayout layoutCity;

  @NonNull
  public final QSSkinLinearLayout layoutSelectCity;

  @NonNull
  public final QSSkinTextView textLocal;

  @NonNull
  public final QSSkinTextView textTips;

  private JdAiAnswerViewRmdQaItemAnswerListTypeBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull JDConsultantRmdAnswerRadioView answerView, @NonNull LinearLayout layoutCity,
      @NonNull QSSkinLinearLayout layoutSelectCity, @NonNull QSSkinTextView textLocal,
      @NonNull QSSkinTextView textTips) {
    this.rootView = rootView;
    this.answerView = answerView;
    this.layoutCity = layoutCity;
    this.layoutSelectCity = layoutSelectCity;
    this.textLocal = textLocal;
    this.textTips = textTips;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerViewRmdQaItemAnswerListTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaItemAnswerListTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params for the root. Attach is false
    // here, so the call returns the layout's own root rather than parent, and attaching is done
    // separately below. If attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.jd_ai_answer_view_rmd_qa_item_answer_list_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaItemAnswerListTypeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.answer_view;
      JDConsultantRmdAnswerRadioView answerView = ViewBindings.findChildViewById(rootView, id);
      if (answerView == null) {
        break missingId;
      }

      id = R.id.layout_city;
      LinearLayout layoutCity = ViewBindings.findChildViewById(rootView, id);
      if (layoutCity == null) {
        break missingId;
      }

      id = R.id.layout_select_city;
      QSSkinLinearLayout layoutSelectCity = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectCity == null) {
        break missingId;
      }

      id = R.id.textLocal;
      QSSkinTextView textLocal = ViewBindings.findChildViewById(rootView, id);
      if (textLocal == null) {
        break missingId;
      }

      id = R.id.textTips;
      QSSkinTextView textTips = ViewBindings.findChildViewById(rootView, id);
      if (textTips == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a QSSkinLinearLayout; a root of another type
      // throws ClassCastException here.
      return new JdAiAnswerViewRmdQaItemAnswerListTypeBinding((QSSkinLinearLayout) rootView,
          answerView, layoutCity, layoutSelectCity, textLocal, textTips);
    }
    // Reached only through a break, so id still holds the ID that failed: if answer_view is found
    // but layout_city is not, the message names layout_city.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
