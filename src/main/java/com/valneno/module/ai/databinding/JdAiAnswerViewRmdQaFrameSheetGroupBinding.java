/*
 * Binds the jd_ai_answer_view_rmd_qa_frame_sheet_group layout: a plain LinearLayout root with a
 * toggle image, a toggle LinearLayout, a RecyclerView and two skin text views for the group name
 * and toggle label. The inflate overloads create the view and pass it to bind, which fills the
 * final fields in a single pass. The same bind also serves views inflated elsewhere, such as an
 * item view a RecyclerView adapter has already built. Any required child that is absent ends
 * binding with a NullPointerException carrying its resource name.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdAiAnswerViewRmdQaFrameSheetGroupBinding implements ViewBinding {
  /**
   * The root is a plain LinearLayout, not a skin class, so getRoot returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QSSkinImageView ivToggle;

  @NonNull
  public final LinearLayout layoutToggle;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final QSSkinTextView tvGroupName;

  @NonNull
  public final QSSkinTextView tvToggle;

  private JdAiAnswerViewRmdQaFrameSheetGroupBinding(@NonNull LinearLayout rootView,
      @NonNull QSSkinImageView ivToggle, @NonNull LinearLayout layoutToggle,
      @NonNull RecyclerView rvList, @NonNull QSSkinTextView tvGroupName,
      @NonNull QSSkinTextView tvToggle) {
    this.rootView = rootView;
    this.ivToggle = ivToggle;
    this.layoutToggle = layoutToggle;
    this.rvList = rvList;
    this.tvGroupName = tvGroupName;
    this.tvToggle = tvToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerViewRmdQaFrameSheetGroupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The parent is null and attachment is off, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaFrameSheetGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params; attachToRoot stays false so the call returns
    // this layout's root rather than parent.
    View root = inflater.inflate(R.layout.jd_ai_answer_view_rmd_qa_frame_sheet_group, parent, false);
    // A true attachToParent with a null parent would fail on addView, so the two arguments must be
    // given together.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaFrameSheetGroupBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID left in id for the error message.
    int id;
    // iv_toggle is checked first; if it and tv_toggle are both absent, the error names iv_toggle.
    missingId: {
      id = R.id.iv_toggle;
      QSSkinImageView ivToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivToggle == null) {
        break missingId;
      }

      id = R.id.layout_toggle;
      LinearLayout layoutToggle = ViewBindings.findChildViewById(rootView, id);
      if (layoutToggle == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      QSSkinTextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_toggle;
      QSSkinTextView tvToggle = ViewBindings.findChildViewById(rootView, id);
      if (tvToggle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new JdAiAnswerViewRmdQaFrameSheetGroupBinding((LinearLayout) rootView, ivToggle,
          layoutToggle, rvList, tvGroupName, tvToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
