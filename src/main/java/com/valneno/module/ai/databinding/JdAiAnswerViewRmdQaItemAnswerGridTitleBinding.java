/*
 * Binds the jd_ai_answer_view_rmd_qa_item_answer_grid_title layout: a QSSkinLinearLayout root with
 * two skin text views, tvFrameAll and tvFrameTitle. inflate creates the view and passes it to
 * bind, which finds both children once so callers can use the fields directly. The first child
 * that cannot be found is reported by resource name in a NullPointerException.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdAiAnswerViewRmdQaItemAnswerGridTitleBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the view handed to bind, cast to the skin layout type.
   */
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinTextView tvFrameAll;

  @NonNull
  public final QSSkinTextView tvFrameTitle;

  private JdAiAnswerViewRmdQaItemAnswerGridTitleBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinTextView tvFrameAll, @NonNull QSSkinTextView tvFrameTitle) {
    this.rootView = rootView;
    this.tvFrameAll = tvFrameAll;
    this.tvFrameTitle = tvFrameTitle;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerViewRmdQaItemAnswerGridTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unused until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaItemAnswerGridTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToRoot false the call returns the title root.
    View root = inflater.inflate(R.layout.jd_ai_answer_view_rmd_qa_item_answer_grid_title, parent, false);
    // attachToParent true is valid only with a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaItemAnswerGridTitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID left in id for the error message.
    int id;
    // tvFrameAll is checked before tvFrameTitle; with both missing, the error names tvFrameAll.
    missingId: {
      id = R.id.tvFrameAll;
      QSSkinTextView tvFrameAll = ViewBindings.findChildViewById(rootView, id);
      if (tvFrameAll == null) {
        break missingId;
      }

      id = R.id.tvFrameTitle;
      QSSkinTextView tvFrameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFrameTitle == null) {
        break missingId;
      }

      // A root of any type other than QSSkinLinearLayout fails this cast.
      return new JdAiAnswerViewRmdQaItemAnswerGridTitleBinding((QSSkinLinearLayout) rootView,
          tvFrameAll, tvFrameTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
