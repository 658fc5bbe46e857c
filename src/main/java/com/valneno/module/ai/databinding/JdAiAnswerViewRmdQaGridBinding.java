/*
 * Binds the jd_ai_answer_view_rmd_qa_grid layout: a LinearLayout root holding a FrameLayout, a
 * JDConsultantRmdQATopView and a RecyclerView. Callers inflate through either overload or pass an
 * existing view to bind. bind looks up all three children by ID before it builds the instance, so
 * every public field is non-null once construction succeeds. The first child it cannot find is
 * named in the NullPointerException it throws.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.valneno.module.ai.answer.view.JDConsultantRmdQATopView;

public final class JdAiAnswerViewRmdQaGridBinding implements ViewBinding {
  /**
   * getRoot hands back this field, the same view object bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutGrid;

  @NonNull
  public final JDConsultantRmdQATopView questionView;

  @NonNull
  public final RecyclerView rvAnswerGrid;

  private JdAiAnswerViewRmdQaGridBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutGrid, @NonNull JDConsultantRmdQATopView questionView,
      @NonNull RecyclerView rvAnswerGrid) {
    this.rootView = rootView;
    this.layoutGrid = layoutGrid;
    this.questionView = questionView;
    this.rvAnswerGrid = rvAnswerGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerViewRmdQaGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Omitting the parent means the caller attaches the root later, and its layout_ attributes
    // wait until then.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the inflater returns this layout's root because
    // attachToRoot is false.
    View root = inflater.inflate(R.layout.jd_ai_answer_view_rmd_qa_grid, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaGridBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID left in id for the error message.
    int id;
    // The IDs here use camelCase names, and the order layoutGrid, questionView, rvAnswerGrid
    // decides which one is reported when several are missing.
    missingId: {
      id = R.id.layoutGrid;
      FrameLayout layoutGrid = ViewBindings.findChildViewById(rootView, id);
      if (layoutGrid == null) {
        break missingId;
      }

      id = R.id.questionView;
      JDConsultantRmdQATopView questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.rvAnswerGrid;
      RecyclerView rvAnswerGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvAnswerGrid == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; another root type fails this cast.
      return new JdAiAnswerViewRmdQaGridBinding((LinearLayout) rootView, layoutGrid, questionView,
          rvAnswerGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
