/*
 * Inflates or wraps the jd_main_mine_item_column layout and collects seventeen public view fields:
 * layoutSupervision, which is the root itself, and sixteen children found by ID. The inflate
 * overloads inflate the layout and hand the root to bind, and bind walks the IDs in a fixed order,
 * stops at the first view it cannot find and throws a NullPointerException naming that ID. A
 * binding therefore exists only when every view was found, and callers read the final fields
 * directly rather than searching the hierarchy again.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.consultant.main.mine.view.JDTaskCardBannerView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.skin.view.QSSkinView;

public final class JdMainMineItemColumnBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final JDTaskCardBannerView bannerTaskQuestions;

  @NonNull
  public final AppCompatImageView ivAcceptedTip;

  @NonNull
  public final AppCompatImageView ivColumnGetTag;

  @NonNull
  public final AppCompatImageView ivColumnPublishTag;

  @NonNull
  public final LinearLayout layoutColumnCountInfo;

  @NonNull
  public final QSSkinLinearLayout layoutColumnMore;

  @NonNull
  public final QSSkinLinearLayout layoutContentManage;

  @NonNull
  public final LinearLayout layoutRecommendHelp;

  /**
   * Refers to the root view itself, not to a child; bind casts rather than looks it up.
   */
  @NonNull
  public final QSSkinLinearLayout layoutSupervision;

  @NonNull
  public final RecyclerView rvColumnAccepted;

  @NonNull
  public final RecyclerView rvColumnPublish;

  @NonNull
  public final RecyclerView rvPubBtns;

  @NonNull
  public final QSSkinTextView tvColumnMore;

  @NonNull
  public final AppCompatTextView tvColumnTip;

  @NonNull
  public final QSSkinTextView tvPTitle;

  @NonNull
  public final QSSkinTextView tvRecommendHelp;

  @NonNull
  public final QSSkinView vHLine;

  /**
   * Only bind calls this private constructor, and only after every lookup succeeded, so no
   * argument reaching it is null.
   */
  private JdMainMineItemColumnBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull JDTaskCardBannerView bannerTaskQuestions, @NonNull AppCompatImageView ivAcceptedTip,
      @NonNull AppCompatImageView ivColumnGetTag, @NonNull AppCompatImageView ivColumnPublishTag,
      @NonNull LinearLayout layoutColumnCountInfo, @NonNull QSSkinLinearLayout layoutColumnMore,
      @NonNull QSSkinLinearLayout layoutContentManage, @NonNull LinearLayout layoutRecommendHelp,
      @NonNull QSSkinLinearLayout layoutSupervision, @NonNull RecyclerView rvColumnAccepted,
      @NonNull RecyclerView rvColumnPublish, @NonNull RecyclerView rvPubBtns,
      @NonNull QSSkinTextView tvColumnMore, @NonNull AppCompatTextView tvColumnTip,
      @NonNull QSSkinTextView tvPTitle, @NonNull QSSkinTextView tvRecommendHelp,
      @NonNull QSSkinView vHLine) {
    this.rootView = rootView;
    this.bannerTaskQuestions = bannerTaskQuestions;
    this.ivAcceptedTip = ivAcceptedTip;
    this.ivColumnGetTag = ivColumnGetTag;
    this.ivColumnPublishTag = ivColumnPublishTag;
    this.layoutColumnCountInfo = layoutColumnCountInfo;
    this.layoutColumnMore = layoutColumnMore;
    this.layoutContentManage = layoutContentManage;
    this.layoutRecommendHelp = layoutRecommendHelp;
    this.layoutSupervision = layoutSupervision;
    this.rvColumnAccepted = rvColumnAccepted;
    this.rvColumnPublish = rvColumnPublish;
    this.rvPubBtns = rvPubBtns;
    this.tvColumnMore = tvColumnMore;
    this.tvColumnTip = tvColumnTip;
    this.tvPTitle = tvPTitle;
    this.tvRecommendHelp = tvRecommendHelp;
    this.vHLine = vHLine;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; when attachToParent is true the
    // view is added afterwards, which needs a non-null parent, and bind runs the same way in both
    // cases.
    View root = inflater.inflate(R.layout.jd_main_mine_item_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemColumnBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as a single failure exit: a missing view breaks out to the throw below,
    // while success returns from inside, so control reaches the throw only on a miss.
    missingId: {
      // id is set before each lookup so that after a break it holds exactly the ID that failed.
      id = R.id.banner_task_questions;
      // The generic lookup result is cast to the declared type on assignment, so a view of another
      // class under this ID fails with ClassCastException rather than taking the missing-view
      // path.
      JDTaskCardBannerView bannerTaskQuestions = ViewBindings.findChildViewById(rootView, id);
      if (bannerTaskQuestions == null) {
        break missingId;
      }

      id = R.id.iv_accepted_tip;
      AppCompatImageView ivAcceptedTip = ViewBindings.findChildViewById(rootView, id);
      if (ivAcceptedTip == null) {
        break missingId;
      }

      id = R.id.iv_column_get_tag;
      AppCompatImageView ivColumnGetTag = ViewBindings.findChildViewById(rootView, id);
      if (ivColumnGetTag == null) {
        break missingId;
      }

      id = R.id.iv_column_publish_tag;
      AppCompatImageView ivColumnPublishTag = ViewBindings.findChildViewById(rootView, id);
      if (ivColumnPublishTag == null) {
        break missingId;
      }

      id = R.id.layout_column_count_info;
      LinearLayout layoutColumnCountInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutColumnCountInfo == null) {
        break missingId;
      }

      id = R.id.layout_column_more;
      QSSkinLinearLayout layoutColumnMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutColumnMore == null) {
        break missingId;
      }

      id = R.id.layout_content_manage;
      QSSkinLinearLayout layoutContentManage = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentManage == null) {
        break missingId;
      }

      id = R.id.layout_recommend_help;
      LinearLayout layoutRecommendHelp = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommendHelp == null) {
        break missingId;
      }

      // No lookup here: the root is cast and reused, so id still holds R.id.layout_recommend_help,
      // which is harmless because this step cannot break; a root that is not a QSSkinLinearLayout
      // throws ClassCastException instead.
      QSSkinLinearLayout layoutSupervision = (QSSkinLinearLayout) rootView;

      id = R.id.rv_column_accepted;
      RecyclerView rvColumnAccepted = ViewBindings.findChildViewById(rootView, id);
      if (rvColumnAccepted == null) {
        break missingId;
      }

      id = R.id.rv_column_publish;
      RecyclerView rvColumnPublish = ViewBindings.findChildViewById(rootView, id);
      if (rvColumnPublish == null) {
        break missingId;
      }

      id = R.id.rv_pub_btns;
      RecyclerView rvPubBtns = ViewBindings.findChildViewById(rootView, id);
      if (rvPubBtns == null) {
        break missingId;
      }

      id = R.id.tv_column_more;
      QSSkinTextView tvColumnMore = ViewBindings.findChildViewById(rootView, id);
      if (tvColumnMore == null) {
        break missingId;
      }

      id = R.id.tv_column_tip;
      AppCompatTextView tvColumnTip = ViewBindings.findChildViewById(rootView, id);
      if (tvColumnTip == null) {
        break missingId;
      }

      id = R.id.tv_p_title;
      QSSkinTextView tvPTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPTitle == null) {
        break missingId;
      }

      id = R.id.tv_recommend_help;
      QSSkinTextView tvRecommendHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendHelp == null) {
        break missingId;
      }

      id = R.id.v_h_line;
      QSSkinView vHLine = ViewBindings.findChildViewById(rootView, id);
      if (vHLine == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly; three RecyclerViews,
      // three AppCompatImageViews, three QSSkinTextViews and three QSSkinLinearLayouts share
      // types, so a reordering would still compile and silently swap fields.
      return new JdMainMineItemColumnBinding((QSSkinLinearLayout) rootView, bannerTaskQuestions,
          ivAcceptedTip, ivColumnGetTag, ivColumnPublishTag, layoutColumnCountInfo, layoutColumnMore,
          layoutContentManage, layoutRecommendHelp, layoutSupervision, rvColumnAccepted,
          rvColumnPublish, rvPubBtns, tvColumnMore, tvColumnTip, tvPTitle, tvRecommendHelp, vHLine);
    }
    // Example: if tv_column_tip is absent, every earlier lookup passes, id equals
    // R.id.tv_column_tip at the break, and the exception message ends with ":id/tv_column_tip".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
