/*
 * Binds a card layout with a LinearLayout root that holds a close icon, a task icon, two skinned
 * button views and a title text. Both inflate overloads inflate the layout without attaching and
 * pass the root to bind. bind checks five children in a fixed order and builds the binding only
 * when all exist, so callers can use every field without null checks.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMainMineItemTaskCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivTaskClose;

  @NonNull
  public final AppCompatImageView ivTaskIcon;

  @NonNull
  public final QSSkinButtonView tvTaskAnswer;

  @NonNull
  public final QSSkinButtonView tvTaskTag;

  @NonNull
  public final QSSkinTextView tvTaskTitle;

  /**
   * Private; bind is the only caller, and it reaches this line only when all five views were
   * found.
   */
  private JdMainMineItemTaskCardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivTaskClose, @NonNull AppCompatImageView ivTaskIcon,
      @NonNull QSSkinButtonView tvTaskAnswer, @NonNull QSSkinButtonView tvTaskTag,
      @NonNull QSSkinTextView tvTaskTitle) {
    this.rootView = rootView;
    this.ivTaskClose = ivTaskClose;
    this.ivTaskIcon = ivTaskIcon;
    this.tvTaskAnswer = tvTaskAnswer;
    this.tvTaskTag = tvTaskTag;
    this.tvTaskTitle = tvTaskTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemTaskCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout parameters; the caller is responsible for adding
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemTaskCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false regardless of the flag, so the inflater returns this layout's root rather
    // than the parent, which bind needs.
    View root = inflater.inflate(R.layout.jd_main_mine_item_task_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemTaskCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order of checks: iv_task_close, iv_task_icon, tv_task_answer, tv_task_tag, tv_task_title;
      // the first null ends the block.
      id = R.id.iv_task_close;
      AppCompatImageView ivTaskClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskClose == null) {
        break missingId;
      }

      id = R.id.iv_task_icon;
      AppCompatImageView ivTaskIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskIcon == null) {
        break missingId;
      }

      id = R.id.tv_task_answer;
      // tv_task_answer and tv_task_tag are looked up as button views even though their ids begin
      // with tv, so the layout must declare that type at those ids.
      QSSkinButtonView tvTaskAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskAnswer == null) {
        break missingId;
      }

      id = R.id.tv_task_tag;
      QSSkinButtonView tvTaskTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTag == null) {
        break missingId;
      }

      id = R.id.tv_task_title;
      QSSkinTextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws a ClassCastException here, after all lookups have
      // passed.
      return new JdMainMineItemTaskCardBinding((LinearLayout) rootView, ivTaskClose, ivTaskIcon,
          tvTaskAnswer, tvTaskTag, tvTaskTitle);
    }
    // If tv_task_tag is missing, the first three lookups have succeeded, id holds tv_task_tag, and
    // that resource name is what the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
