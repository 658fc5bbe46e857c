/*
 * Inflates and binds one message row, giving typed access to two groups of views. The query group
 * holds its text, file name, file size, file-type icon and style list. The answer group holds its
 * images, markdown view, Lottie loading animation, stop tip, time text, style list and the copy,
 * like and dislike image views. Both inflate overloads lead to bind, which resolves all
 * twenty-four child ids in a fixed order. It either builds the binding or throws, naming the first
 * id that is missing. Every public field is non-null once an instance exists.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.valneno.module.ai.R;
import com.valneno.module.ai.main.view.JDAiMainMarkdownWebView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdAiMainItemMessageBinding implements ViewBinding {
  /**
   * Held privately and returned from getRoot typed as LinearLayout, the same type bind casts the
   * root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QSSkinImageView aiPhotoView;

  @NonNull
  public final ImageView aitankPhotoView;

  @NonNull
  public final ConstraintLayout answerLayout;

  @NonNull
  public final QSSkinLinearLayout answerTextLayout;

  @NonNull
  public final ImageView copyView;

  @NonNull
  public final ImageView dislikeView;

  /**
   * Four fields come from underscored ids (iv_query_file_type, layout_query_file_info,
   * tv_query_file_name, tv_query_file_size) and are camel-cased here, while R.id and the layout
   * keep the underscored names.
   */
  @NonNull
  public final AppCompatImageView ivQueryFileType;

  @NonNull
  public final QSSkinLinearLayout layoutQueryFileInfo;

  @NonNull
  public final ImageView likeView;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final JDAiMainMarkdownWebView markdownView;

  @NonNull
  public final QSSkinConstraintLayout menuLayout;

  @NonNull
  public final ConstraintLayout queryLayout;

  @NonNull
  public final QSSkinFrameLayout queryTextLayout;

  @NonNull
  public final TextView queryView;

  /**
   * Each of the two RecyclerView fields needs its own adapter and layout manager set by the caller
   * before it can show items.
   */
  @NonNull
  public final RecyclerView recyclerAnswerStyleView;

  @NonNull
  public final RecyclerView recyclerQueryStyleView;

  @NonNull
  public final QSSkinTextView stopTipView;

  @NonNull
  public final QSSkinImageView tankLoadingView;

  @NonNull
  public final ConstraintLayout tankPhotoLayout;

  @NonNull
  public final TextView tankStatusTextView;

  @NonNull
  public final QSSkinTextView timeView;

  @NonNull
  public final QSSkinTextView tvQueryFileName;

  @NonNull
  public final QSSkinTextView tvQueryFileSize;

  private JdAiMainItemMessageBinding(@NonNull LinearLayout rootView,
      @NonNull QSSkinImageView aiPhotoView, @NonNull ImageView aitankPhotoView,
      @NonNull ConstraintLayout answerLayout, @NonNull QSSkinLinearLayout answerTextLayout,
      @NonNull ImageView copyView, @NonNull ImageView dislikeView,
      @NonNull AppCompatImageView ivQueryFileType, @NonNull QSSkinLinearLayout layoutQueryFileInfo,
      @NonNull ImageView likeView, @NonNull LottieAnimationView loadingView,
      @NonNull JDAiMainMarkdownWebView markdownView, @NonNull QSSkinConstraintLayout menuLayout,
      @NonNull ConstraintLayout queryLayout, @NonNull QSSkinFrameLayout queryTextLayout,
      @NonNull TextView queryView, @NonNull RecyclerView recyclerAnswerStyleView,
      @NonNull RecyclerView recyclerQueryStyleView, @NonNull QSSkinTextView stopTipView,
      @NonNull QSSkinImageView tankLoadingView, @NonNull ConstraintLayout tankPhotoLayout,
      @NonNull TextView tankStatusTextView, @NonNull QSSkinTextView timeView,
      @NonNull QSSkinTextView tvQueryFileName, @NonNull QSSkinTextView tvQueryFileSize) {
    this.rootView = rootView;
    this.aiPhotoView = aiPhotoView;
    this.aitankPhotoView = aitankPhotoView;
    this.answerLayout = answerLayout;
    this.answerTextLayout = answerTextLayout;
    this.copyView = copyView;
    this.dislikeView = dislikeView;
    this.ivQueryFileType = ivQueryFileType;
    this.layoutQueryFileInfo = layoutQueryFileInfo;
    this.likeView = likeView;
    this.loadingView = loadingView;
    this.markdownView = markdownView;
    this.menuLayout = menuLayout;
    this.queryLayout = queryLayout;
    this.queryTextLayout = queryTextLayout;
    this.queryView = queryView;
    this.recyclerAnswerStyleView = recyclerAnswerStyleView;
    this.recyclerQueryStyleView = recyclerQueryStyleView;
    this.stopTipView = stopTipView;
    this.tankLoadingView = tankLoadingView;
    this.tankPhotoLayout = tankPhotoLayout;
    this.tankStatusTextView = tankStatusTextView;
    this.timeView = timeView;
    this.tvQueryFileName = tvQueryFileName;
    this.tvQueryFileSize = tvQueryFileSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiMainItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row root gets no layout params from a container; pass the
    // container through the three-argument form when one exists so its params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiMainItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the layout params only; attaching happens next and then needs a non-null
    // parent. A row handed to a RecyclerView must use attachToParent false, because the list
    // attaches its rows itself.
    View root = inflater.inflate(R.layout.jd_ai_main_item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMainItemMessageBinding bind(@NonNull View rootView) {
    // The id of the lookup in progress is kept so a missing view can be named.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw after it; the return at the
    // end of the block is reached only when all twenty-four views were found.
    missingId: {
      // Order is fixed by declaration: if likeView and timeView are both absent, the search stops
      // at likeView and the error names it.
      id = R.id.aiPhotoView;
      QSSkinImageView aiPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (aiPhotoView == null) {
        break missingId;
      }

      id = R.id.aitankPhotoView;
      ImageView aitankPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (aitankPhotoView == null) {
        break missingId;
      }

      id = R.id.answerLayout;
      ConstraintLayout answerLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout == null) {
        break missingId;
      }

      id = R.id.answerTextLayout;
      QSSkinLinearLayout answerTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerTextLayout == null) {
        break missingId;
      }

      id = R.id.copyView;
      ImageView copyView = ViewBindings.findChildViewById(rootView, id);
      if (copyView == null) {
        break missingId;
      }

      id = R.id.dislikeView;
      ImageView dislikeView = ViewBindings.findChildViewById(rootView, id);
      if (dislikeView == null) {
        break missingId;
      }

      // The error for this lookup would show the underscored name iv_query_file_type, not the
      // camel-cased variable name.
      id = R.id.iv_query_file_type;
      AppCompatImageView ivQueryFileType = ViewBindings.findChildViewById(rootView, id);
      if (ivQueryFileType == null) {
        break missingId;
      }

      id = R.id.layout_query_file_info;
      QSSkinLinearLayout layoutQueryFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutQueryFileInfo == null) {
        break missingId;
      }

      id = R.id.likeView;
      ImageView likeView = ViewBindings.findChildViewById(rootView, id);
      if (likeView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.markdownView;
      // findChildViewById returns the found view cast to the variable's type, so a view under this
      // id of another class fails with ClassCastException instead of the missing-id error.
      JDAiMainMarkdownWebView markdownView = ViewBindings.findChildViewById(rootView, id);
      if (markdownView == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      QSSkinConstraintLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.queryLayout;
      ConstraintLayout queryLayout = ViewBindings.findChildViewById(rootView, id);
      if (queryLayout == null) {
        break missingId;
      }

      id = R.id.queryTextLayout;
      QSSkinFrameLayout queryTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (queryTextLayout == null) {
        break missingId;
      }

      id = R.id.queryView;
      TextView queryView = ViewBindings.findChildViewById(rootView, id);
      if (queryView == null) {
        break missingId;
      }

      id = R.id.recyclerAnswerStyleView;
      RecyclerView recyclerAnswerStyleView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAnswerStyleView == null) {
        break missingId;
      }

      id = R.id.recyclerQueryStyleView;
      RecyclerView recyclerQueryStyleView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerQueryStyleView == null) {
        break missingId;
      }

      id = R.id.stopTipView;
      QSSkinTextView stopTipView = ViewBindings.findChildViewById(rootView, id);
      if (stopTipView == null) {
        break missingId;
      }

      id = R.id.tankLoadingView;
      QSSkinImageView tankLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (tankLoadingView == null) {
        break missingId;
      }

      id = R.id.tankPhotoLayout;
      ConstraintLayout tankPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (tankPhotoLayout == null) {
        break missingId;
      }

      id = R.id.tankStatusTextView;
      TextView tankStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (tankStatusTextView == null) {
        break missingId;
      }

      id = R.id.timeView;
      QSSkinTextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.tv_query_file_name;
      QSSkinTextView tvQueryFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvQueryFileName == null) {
        break missingId;
      }

      id = R.id.tv_query_file_size;
      QSSkinTextView tvQueryFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvQueryFileSize == null) {
        break missingId;
      }

      // This root cast requires the layout's top element to be a LinearLayout.
      return new JdAiMainItemMessageBinding((LinearLayout) rootView, aiPhotoView, aitankPhotoView,
          answerLayout, answerTextLayout, copyView, dislikeView, ivQueryFileType,
          layoutQueryFileInfo, likeView, loadingView, markdownView, menuLayout, queryLayout,
          queryTextLayout, queryView, recyclerAnswerStyleView, recyclerQueryStyleView, stopTipView,
          tankLoadingView, tankPhotoLayout, tankStatusTextView, timeView, tvQueryFileName,
          tvQueryFileSize);
    }
    // getResourceName yields the full package:id/name string, so the message names the id as it is
    // written in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
