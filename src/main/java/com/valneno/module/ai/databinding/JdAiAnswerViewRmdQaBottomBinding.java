/*
 * Binds the layout jd_ai_answer_view_rmd_qa_bottom, whose views are inflated straight into a given
 * parent. That parent then serves as the binding's root. bind looks up the two button views and
 * the middle spacer by id and throws a NullPointerException that names the first id it cannot
 * find.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinButtonView;

public final class JdAiAnswerViewRmdQaBottomBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final QSSkinButtonView btnNext;

  @NonNull
  public final QSSkinButtonView btnPre;

  @NonNull
  public final View middleSpace;

  private JdAiAnswerViewRmdQaBottomBinding(@NonNull View rootView,
      @NonNull QSSkinButtonView btnNext, @NonNull QSSkinButtonView btnPre,
      @NonNull View middleSpace) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPre = btnPre;
    this.middleSpace = middleSpace;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerViewRmdQaBottomBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required, because the layout's views are placed directly into it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent.
    inflater.inflate(R.layout.jd_ai_answer_view_rmd_qa_bottom, parent);
    // parent is bound as the root, so btn_next, btn_pre and middle_space are looked up under it.
    return bind(parent);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaBottomBinding bind(@NonNull View rootView) {
    int id;
    // If btn_next is found but btn_pre is not, id still equals R.id.btn_pre when the block exits,
    // and the exception names that id.
    missingId: {
      id = R.id.btn_next;
      QSSkinButtonView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_pre;
      QSSkinButtonView btnPre = ViewBindings.findChildViewById(rootView, id);
      if (btnPre == null) {
        break missingId;
      }

      id = R.id.middle_space;
      View middleSpace = ViewBindings.findChildViewById(rootView, id);
      if (middleSpace == null) {
        break missingId;
      }

      return new JdAiAnswerViewRmdQaBottomBinding(rootView, btnNext, btnPre, middleSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
