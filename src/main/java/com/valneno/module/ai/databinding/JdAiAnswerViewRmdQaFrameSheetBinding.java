/*
 * Holds ready-looked-up references to the views of the jd_ai_answer_view_rmd_qa_frame_sheet
 * layout, whose root is a QSSkinConstraintLayout holding two skin buttons, a bottom linear layout,
 * a view named line, a RecyclerView and a title text view. Both inflate overloads end in bind, and
 * a caller that already has the inflated view can call bind directly. bind resolves every child
 * once, so the public fields need no further lookups. A missing child makes bind throw a
 * NullPointerException naming the first absent ID, so it never returns a partly filled binding.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.skin.view.QSSkinView;

public final class JdAiAnswerViewRmdQaFrameSheetBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to the
   * concrete skin layout class.
   */
  @NonNull
  private final QSSkinConstraintLayout rootView;

  @NonNull
  public final QSSkinButtonView cancelBtn;

  @NonNull
  public final QSSkinLinearLayout layoutBottom;

  @NonNull
  public final QSSkinView line;

  @NonNull
  public final RecyclerView rvGroupList;

  @NonNull
  public final QSSkinButtonView submitBtn;

  @NonNull
  public final QSSkinTextView tvTitleName;

  private JdAiAnswerViewRmdQaFrameSheetBinding(@NonNull QSSkinConstraintLayout rootView,
      @NonNull QSSkinButtonView cancelBtn, @NonNull QSSkinLinearLayout layoutBottom,
      @NonNull QSSkinView line, @NonNull RecyclerView rvGroupList,
      @NonNull QSSkinButtonView submitBtn, @NonNull QSSkinTextView tvTitleName) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.layoutBottom = layoutBottom;
    this.line = line;
    this.rvGroupList = rvGroupList;
    this.submitBtn = submitBtn;
    this.tvTitleName = tvTitleName;
  }

  @Override
  @NonNull
  public QSSkinConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to build layout params from, so the root's layout_
   * attributes apply only after some container adds the view.
   */
  @NonNull
  public static JdAiAnswerViewRmdQaFrameSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaFrameSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params of the parent's
    // type, yet still returns the sheet's own root, which bind needs; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.jd_ai_answer_view_rmd_qa_frame_sheet, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaFrameSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID left in id for the error message.
    int id;
    // Lookups run in field order, so the first absent view is the one reported: with both
    // layoutBottom and submit_btn missing, the message names layoutBottom.
    missingId: {
      id = R.id.cancel_btn;
      QSSkinButtonView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      QSSkinLinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.line;
      QSSkinView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rv_group_list;
      RecyclerView rvGroupList = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupList == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      QSSkinButtonView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.tv_title_name;
      QSSkinTextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a QSSkinConstraintLayout; any other root type
      // raises ClassCastException here.
      return new JdAiAnswerViewRmdQaFrameSheetBinding((QSSkinConstraintLayout) rootView, cancelBtn,
          layoutBottom, line, rvGroupList, submitBtn, tvTitleName);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
