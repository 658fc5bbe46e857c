/*
 * Wraps one inflated jd_ai_main2_item_message layout, whose root is a LinearLayout, and holds
 * direct references to 24 of its child views so callers can reach them without repeated lookups.
 * Both inflate overloads end in bind. bind looks up each id under the root in a fixed order and
 * builds the object only when every one is found. The fields are set once in the private
 * constructor and never reassigned, so a binding stays tied to the view tree it was built from. A
 * missing id stops binding with a NullPointerException that names that id.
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
import com.valneno.module.ai.main2.view.JDAiMainMarkdownWebView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdAiMain2ItemMessageBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same View object that was passed to
   * bind, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and set once by the constructor; because bind throws before
   * construction when any lookup returns null, none of them is null on a live binding.
   */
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

  /**
   * Private, so bind is the only way to get an instance; the constructor stores references without
   * checking them and relies on bind having already rejected nulls.
   */
  private JdAiMain2ItemMessageBinding(@NonNull LinearLayout rootView,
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

  /**
   * ViewBinding declares getRoot as returning View; the narrower LinearLayout return type lets
   * callers use LinearLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout params from the XML are not turned into a
   * parent-specific LayoutParams and the view is left unattached; the caller must add it to a
   * parent itself.
   */
  @NonNull
  public static JdAiMain2ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, because the method calls parent.addView
   * directly.
   */
  @NonNull
  public static JdAiMain2ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root that suit the
    // parent's type; attachToRoot stays false so inflate returns the new root rather than the
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.jd_ai_main2_item_message, parent, false);
    // Attaching here, after inflation, keeps root pointing at the inflated layout while still
    // placing it in the parent when asked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any View, such as one inflated from this layout by other code; the cast at the end
   * requires rootView itself to be a LinearLayout, and otherwise fails with ClassCastException
   * rather than the NullPointerException below.
   */
  @NonNull
  public static JdAiMain2ItemMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block sends every failed lookup to one shared error path; id is assigned before
    // each lookup, so after a break it still holds the id that failed. Example: if aiPhotoView is
    // found but aitankPhotoView is not, id equals R.id.aitankPhotoView when control leaves the
    // block.
    missingId: {
      id = R.id.aiPhotoView;
      // The lookup is generic, so the cast happens at this assignment: a view of some other type
      // under this id fails with ClassCastException here, not with a null.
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

      // The query file views use snake_case resource names while their fields use camelCase, so
      // renaming an id in the layout means changing the lookup and the field separately.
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

      // Reached only if all 24 lookups succeeded. The arguments must follow the constructor's
      // parameter order, because several share a type (several ImageView, ConstraintLayout and
      // QSSkinTextView values), so a swap would still compile and bind the wrong view.
      return new JdAiMain2ItemMessageBinding((LinearLayout) rootView, aiPhotoView, aitankPhotoView,
          answerLayout, answerTextLayout, copyView, dislikeView, ivQueryFileType,
          layoutQueryFileInfo, likeView, loadingView, markdownView, menuLayout, queryLayout,
          queryTextLayout, queryView, recyclerAnswerStyleView, recyclerQueryStyleView, stopTipView,
          tankLoadingView, tankPhotoLayout, tankStatusTextView, timeView, tvQueryFileName,
          tvQueryFileSize);
    }
    // getResourceName returns a package-qualified name of the form package:id/entry, so the
    // message shows which child the layout lacked; only the first missing id in lookup order is
    // reported, even when others are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
