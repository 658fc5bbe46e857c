/*
 * Binds the jd_main_mine_item_professional layout to typed references, with a QSSkinLinearLayout
 * as its root. Both inflate overloads build the tree and hand its root to bind. bind resolves
 * nineteen children by id in a fixed order and takes one more field straight from the root. Any
 * missing id aborts construction with a NullPointerException naming that id. Otherwise every field
 * is final and non-null for the life of the holder.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.consultant.main.mine.view.JDMainMineConsultDataView;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMainMineItemProfessionalBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinButtonView btnDataDetail;

  @NonNull
  public final QSSkinButtonView btnDataDetail2;

  @NonNull
  public final LinearLayout layoutAchievementMore;

  @NonNull
  public final LinearLayout layoutData;

  @NonNull
  public final QSSkinConstraintLayout layoutData1;

  @NonNull
  public final QSSkinConstraintLayout layoutData2;

  @NonNull
  public final LinearLayout layoutMyAchievement;

  /**
   * This is the same object as rootView, because bind assigns the root itself to it. Changes made
   * through this field or through getRoot() therefore act on one view.
   */
  @NonNull
  public final QSSkinLinearLayout layoutSupervision;

  @NonNull
  public final RecyclerView rvAchievement;

  @NonNull
  public final QSSkinTextView tvConsultDataCount2;

  @NonNull
  public final QSSkinTextView tvConsultDataCount2After;

  @NonNull
  public final QSSkinTextView tvConsultDataCount2Title;

  @NonNull
  public final QSSkinTextView tvConsultDataVisitor;

  @NonNull
  public final QSSkinTextView tvConsultDataVisitorAfter;

  @NonNull
  public final QSSkinTextView tvConsultDataVisitorTitle;

  @NonNull
  public final QSSkinTextView tvMonthCount;

  @NonNull
  public final QSSkinTextView tvMonthCountSmall;

  @NonNull
  public final QSSkinTextView tvPTitle;

  /**
   * A custom view type. A view carrying this id but of another class fails with ClassCastException
   * at its assignment in bind.
   */
  @NonNull
  public final JDMainMineConsultDataView vConsultData;

  @NonNull
  public final View vMiddleLine;

  /**
   * Private, so only bind creates instances, after confirming every child exists.
   */
  private JdMainMineItemProfessionalBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinButtonView btnDataDetail, @NonNull QSSkinButtonView btnDataDetail2,
      @NonNull LinearLayout layoutAchievementMore, @NonNull LinearLayout layoutData,
      @NonNull QSSkinConstraintLayout layoutData1, @NonNull QSSkinConstraintLayout layoutData2,
      @NonNull LinearLayout layoutMyAchievement, @NonNull QSSkinLinearLayout layoutSupervision,
      @NonNull RecyclerView rvAchievement, @NonNull QSSkinTextView tvConsultDataCount2,
      @NonNull QSSkinTextView tvConsultDataCount2After,
      @NonNull QSSkinTextView tvConsultDataCount2Title, @NonNull QSSkinTextView tvConsultDataVisitor,
      @NonNull QSSkinTextView tvConsultDataVisitorAfter,
      @NonNull QSSkinTextView tvConsultDataVisitorTitle, @NonNull QSSkinTextView tvMonthCount,
      @NonNull QSSkinTextView tvMonthCountSmall, @NonNull QSSkinTextView tvPTitle,
      @NonNull JDMainMineConsultDataView vConsultData, @NonNull View vMiddleLine) {
    this.rootView = rootView;
    this.btnDataDetail = btnDataDetail;
    this.btnDataDetail2 = btnDataDetail2;
    this.layoutAchievementMore = layoutAchievementMore;
    this.layoutData = layoutData;
    this.layoutData1 = layoutData1;
    this.layoutData2 = layoutData2;
    this.layoutMyAchievement = layoutMyAchievement;
    this.layoutSupervision = layoutSupervision;
    this.rvAchievement = rvAchievement;
    this.tvConsultDataCount2 = tvConsultDataCount2;
    this.tvConsultDataCount2After = tvConsultDataCount2After;
    this.tvConsultDataCount2Title = tvConsultDataCount2Title;
    this.tvConsultDataVisitor = tvConsultDataVisitor;
    this.tvConsultDataVisitorAfter = tvConsultDataVisitorAfter;
    this.tvConsultDataVisitorTitle = tvConsultDataVisitorTitle;
    this.tvMonthCount = tvMonthCount;
    this.tvMonthCountSmall = tvMonthCountSmall;
    this.tvPTitle = tvPTitle;
    this.vConsultData = vConsultData;
    this.vMiddleLine = vMiddleLine;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no container layout params and stays detached.
   */
  @NonNull
  public static JdMainMineItemProfessionalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation. The root is added to parent
   * afterwards when attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static JdMainMineItemProfessionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_main_mine_item_professional, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup breaks out of the labeled block on null, so all misses share the error path at the
   * end. The lookups run in declaration order.
   */
  @NonNull
  public static JdMainMineItemProfessionalBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that, after a break, it holds the id of the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.btn_data_detail;
      // findChildViewById returns null for an absent id. The typed assignment throws
      // ClassCastException if a view with the id has a different class.
      QSSkinButtonView btnDataDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnDataDetail == null) {
        break missingId;
      }

      id = R.id.btn_data_detail2;
      QSSkinButtonView btnDataDetail2 = ViewBindings.findChildViewById(rootView, id);
      if (btnDataDetail2 == null) {
        break missingId;
      }

      id = R.id.layout_achievement_more;
      LinearLayout layoutAchievementMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutAchievementMore == null) {
        break missingId;
      }

      id = R.id.layout_data;
      LinearLayout layoutData = ViewBindings.findChildViewById(rootView, id);
      if (layoutData == null) {
        break missingId;
      }

      id = R.id.layout_data_1;
      QSSkinConstraintLayout layoutData1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutData1 == null) {
        break missingId;
      }

      id = R.id.layout_data_2;
      QSSkinConstraintLayout layoutData2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutData2 == null) {
        break missingId;
      }

      id = R.id.layout_my_achievement;
      LinearLayout layoutMyAchievement = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyAchievement == null) {
        break missingId;
      }

      // Not looked up: the root itself is reused, so there is no null check or id update for this
      // field. id still holds R.id.layout_my_achievement at this point, but only a later lookup
      // can break, and each of those sets id first.
      QSSkinLinearLayout layoutSupervision = (QSSkinLinearLayout) rootView;

      id = R.id.rv_achievement;
      RecyclerView rvAchievement = ViewBindings.findChildViewById(rootView, id);
      if (rvAchievement == null) {
        break missingId;
      }

      id = R.id.tv_consult_data_count2;
      QSSkinTextView tvConsultDataCount2 = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultDataCount2 == null) {
        break missingId;
      }

      id = R.id.tv_consult_data_count2_after;
      QSSkinTextView tvConsultDataCount2After = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultDataCount2After == null) {
        break missingId;
      }

      id = R.id.tv_consult_data_count2_title;
      QSSkinTextView tvConsultDataCount2Title = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultDataCount2Title == null) {
        break missingId;
      }

      id = R.id.tv_consult_data_visitor;
      QSSkinTextView tvConsultDataVisitor = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultDataVisitor == null) {
        break missingId;
      }

      id = R.id.tv_consult_data_visitor_after;
      QSSkinTextView tvConsultDataVisitorAfter = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultDataVisitorAfter == null) {
        break missingId;
      }

      id = R.id.tv_consult_data_visitor_title;
      QSSkinTextView tvConsultDataVisitorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultDataVisitorTitle == null) {
        break missingId;
      }

      id = R.id.tv_month_count;
      QSSkinTextView tvMonthCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthCount == null) {
        break missingId;
      }

      id = R.id.tv_month_count_small;
      QSSkinTextView tvMonthCountSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthCountSmall == null) {
        break missingId;
      }

      id = R.id.tv_p_title;
      QSSkinTextView tvPTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPTitle == null) {
        break missingId;
      }

      id = R.id.v_consult_data;
      // If this custom view is missing, the break reports v_consult_data even though all earlier
      // lookups succeeded.
      JDMainMineConsultDataView vConsultData = ViewBindings.findChildViewById(rootView, id);
      if (vConsultData == null) {
        break missingId;
      }

      id = R.id.v_middle_line;
      View vMiddleLine = ViewBindings.findChildViewById(rootView, id);
      if (vMiddleLine == null) {
        break missingId;
      }

      // The root cast must succeed for the same reason as the layoutSupervision cast above. A root
      // that is not a QSSkinLinearLayout throws ClassCastException before reaching this line.
      return new JdMainMineItemProfessionalBinding((QSSkinLinearLayout) rootView, btnDataDetail,
          btnDataDetail2, layoutAchievementMore, layoutData, layoutData1, layoutData2,
          layoutMyAchievement, layoutSupervision, rvAchievement, tvConsultDataCount2,
          tvConsultDataCount2After, tvConsultDataCount2Title, tvConsultDataVisitor,
          tvConsultDataVisitorAfter, tvConsultDataVisitorTitle, tvMonthCount, tvMonthCountSmall,
          tvPTitle, vConsultData, vMiddleLine);
    }
    // Example: if only v_middle_line is missing, eighteen lookups succeed and id equals
    // R.id.v_middle_line at the break. getResourceName returns a package:type/entry string, so the
    // message ends in id/v_middle_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
