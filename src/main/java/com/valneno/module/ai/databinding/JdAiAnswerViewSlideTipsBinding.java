/*
 * Wraps the slide tips layout, which exposes no child views, so the binding holds only its
 * QSSkinLinearLayout root.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class JdAiAnswerViewSlideTipsBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  private JdAiAnswerViewSlideTipsBinding(@NonNull QSSkinLinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerViewSlideTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerViewSlideTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; attaching is done through addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.jd_ai_answer_view_slide_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerViewSlideTipsBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check and the cast below are the only checks made on
    // the view; a root of another type throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new JdAiAnswerViewSlideTipsBinding((QSSkinLinearLayout) rootView);
  }
}
