/*
 * Binds the jd_main_mine_view_appointment_manage layout, whose QSSkinConstraintLayout root holds a
 * pop arrow image, a pop content QSSkinButtonView, a schedule RecyclerView and a title. inflate
 * creates the view tree detached, optionally adds it to parent, then hands it to bind. bind
 * resolves pop_arrow, pop_content, rv_schedule_manage and tv_title in that order and fails on the
 * first one missing. The resulting fields are final and set once in the private constructor.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMainMineViewAppointmentManageBinding implements ViewBinding {
  @NonNull
  private final QSSkinConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView popArrow;

  @NonNull
  public final QSSkinButtonView popContent;

  @NonNull
  public final RecyclerView rvScheduleManage;

  @NonNull
  public final QSSkinTextView tvTitle;

  private JdMainMineViewAppointmentManageBinding(@NonNull QSSkinConstraintLayout rootView,
      @NonNull AppCompatImageView popArrow, @NonNull QSSkinButtonView popContent,
      @NonNull RecyclerView rvScheduleManage, @NonNull QSSkinTextView tvTitle) {
    this.rootView = rootView;
    this.popArrow = popArrow;
    this.popContent = popContent;
    this.rvScheduleManage = rvScheduleManage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public QSSkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineViewAppointmentManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineViewAppointmentManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_main_mine_view_appointment_manage, parent, false);
    if (attachToParent) {
      // Adding the view here rather than through inflate's attach flag keeps root pointing at the
      // inflated view; with attachToParent true, a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineViewAppointmentManageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.pop_arrow;
      AppCompatImageView popArrow = ViewBindings.findChildViewById(rootView, id);
      if (popArrow == null) {
        break missingId;
      }

      id = R.id.pop_content;
      QSSkinButtonView popContent = ViewBindings.findChildViewById(rootView, id);
      if (popContent == null) {
        break missingId;
      }

      id = R.id.rv_schedule_manage;
      RecyclerView rvScheduleManage = ViewBindings.findChildViewById(rootView, id);
      if (rvScheduleManage == null) {
        break missingId;
      }

      // R.id.tv_title is also used by other layouts; the search covers only rootView's
      // descendants, so only this layout's title is found.
      id = R.id.tv_title;
      QSSkinTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new JdMainMineViewAppointmentManageBinding((QSSkinConstraintLayout) rootView, popArrow,
          popContent, rvScheduleManage, tvTitle);
    }
    // Converts the int id left by the failed lookup into its package:id/name form so the message
    // names the view, for example ending in id/rv_schedule_manage when the list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
