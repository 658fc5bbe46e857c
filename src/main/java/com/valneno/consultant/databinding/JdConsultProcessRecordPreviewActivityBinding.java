/*
 * Binds the views of the jd_consult_process_record_preview_activity layout to typed final fields,
 * so callers can reach the seventeen child views without calling findViewById themselves. The two
 * inflate methods build the view tree from the layout and hand its root to bind. bind looks up
 * each required child by id in a fixed order and passes all of them to the private constructor. If
 * any lookup fails, bind stops at that child and throws a NullPointerException naming its id, so a
 * binding is never returned with a null field. The root must be a LinearLayout because bind casts
 * it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinRadiusImageView;

public final class JdConsultProcessRecordPreviewActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and exposed through getRoot, which narrows the
   * ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QSSkinLinearLayout btnCrisisArchive;

  @NonNull
  public final QSSkinLinearLayout btnMentorTalk;

  @NonNull
  public final LinearLayout formContent;

  @NonNull
  public final QSSkinRadiusImageView ivMentorBg;

  @NonNull
  public final QSSkinLinearLayout layoutContent;

  @NonNull
  public final QSSkinLinearLayout layoutCrisis;

  @NonNull
  public final ConstraintLayout layoutViewAll;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final LinearLayout mentorContentLayout;

  @NonNull
  public final ConstraintLayout mentorLayout;

  @NonNull
  public final LinearLayout monterLoading;

  @NonNull
  public final AppCompatTextView tvCrisisLevel;

  @NonNull
  public final AppCompatTextView tvMonterTalk;

  @NonNull
  public final AppCompatTextView tvRecordName;

  @NonNull
  public final AppCompatTextView tvRecordTime;

  @NonNull
  public final AppCompatImageView viewAllArrow;

  @NonNull
  public final AppCompatTextView viewAllText;

  /**
   * Private so that instances only come from bind, after every child has been found. It stores the
   * arguments as given and checks nothing itself.
   */
  private JdConsultProcessRecordPreviewActivityBinding(@NonNull LinearLayout rootView,
      @NonNull QSSkinLinearLayout btnCrisisArchive, @NonNull QSSkinLinearLayout btnMentorTalk,
      @NonNull LinearLayout formContent, @NonNull QSSkinRadiusImageView ivMentorBg,
      @NonNull QSSkinLinearLayout layoutContent, @NonNull QSSkinLinearLayout layoutCrisis,
      @NonNull ConstraintLayout layoutViewAll, @NonNull LottieAnimationView loadingView,
      @NonNull LinearLayout mentorContentLayout, @NonNull ConstraintLayout mentorLayout,
      @NonNull LinearLayout monterLoading, @NonNull AppCompatTextView tvCrisisLevel,
      @NonNull AppCompatTextView tvMonterTalk, @NonNull AppCompatTextView tvRecordName,
      @NonNull AppCompatTextView tvRecordTime, @NonNull AppCompatImageView viewAllArrow,
      @NonNull AppCompatTextView viewAllText) {
    this.rootView = rootView;
    this.btnCrisisArchive = btnCrisisArchive;
    this.btnMentorTalk = btnMentorTalk;
    this.formContent = formContent;
    this.ivMentorBg = ivMentorBg;
    this.layoutContent = layoutContent;
    this.layoutCrisis = layoutCrisis;
    this.layoutViewAll = layoutViewAll;
    this.loadingView = loadingView;
    this.mentorContentLayout = mentorContentLayout;
    this.mentorLayout = mentorLayout;
    this.monterLoading = monterLoading;
    this.tvCrisisLevel = tvCrisisLevel;
    this.tvMonterTalk = tvMonterTalk;
    this.tvRecordName = tvRecordName;
    this.tvRecordTime = tvRecordTime;
    this.viewAllArrow = viewAllArrow;
    this.viewAllText = viewAllText;
  }

  /**
   * Returns the same root view that was passed to bind. For the one-argument inflate this view has
   * no parent yet.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attachToParent false, so the root gets no layout params from a
   * parent until the caller adds the view somewhere.
   */
  @NonNull
  public static JdConsultProcessRecordPreviewActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because addView is then called on it
   * directly.
   */
  @NonNull
  public static JdConsultProcessRecordPreviewActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the parent only supplies layout params
    // here. With attachToRoot true the inflater would return the parent, not the new root, and
    // bind would receive the wrong view.
    View root = inflater.inflate(R.layout.jd_consult_process_record_preview_activity, parent, false);
    if (attachToParent) {
      // Adding happens before bind runs, so a missing child throws with the root already placed in
      // the parent.
      parent.addView(root);
    }
    // A missing required child makes bind throw here rather than return.
    return bind(root);
  }

  /**
   * Works on any view tree carrying these ids, including one inflated elsewhere. rootView must be
   * a LinearLayout, or the cast throws ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static JdConsultProcessRecordPreviewActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step sets id before its lookup, so when a break leaves the labelled block, id still
    // names the view that was not found. For example, if tv_record_name is absent, the first
    // thirteen lookups succeed, id ends as R.id.tv_record_name, and the last three views are never
    // searched.
    missingId: {
      id = R.id.btn_crisis_archive;
      // findChildViewById searches the children of rootView and below, so the root's own id does
      // not count as a match.
      QSSkinLinearLayout btnCrisisArchive = ViewBindings.findChildViewById(rootView, id);
      if (btnCrisisArchive == null) {
        break missingId;
      }

      id = R.id.btn_mentor_talk;
      QSSkinLinearLayout btnMentorTalk = ViewBindings.findChildViewById(rootView, id);
      if (btnMentorTalk == null) {
        break missingId;
      }

      id = R.id.form_content;
      LinearLayout formContent = ViewBindings.findChildViewById(rootView, id);
      if (formContent == null) {
        break missingId;
      }

      id = R.id.ivMentorBg;
      QSSkinRadiusImageView ivMentorBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMentorBg == null) {
        break missingId;
      }

      id = R.id.layout_content;
      QSSkinLinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_crisis;
      QSSkinLinearLayout layoutCrisis = ViewBindings.findChildViewById(rootView, id);
      if (layoutCrisis == null) {
        break missingId;
      }

      id = R.id.layout_view_all;
      ConstraintLayout layoutViewAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewAll == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mentor_content_layout;
      LinearLayout mentorContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (mentorContentLayout == null) {
        break missingId;
      }

      id = R.id.mentor_layout;
      ConstraintLayout mentorLayout = ViewBindings.findChildViewById(rootView, id);
      if (mentorLayout == null) {
        break missingId;
      }

      id = R.id.monter_loading;
      LinearLayout monterLoading = ViewBindings.findChildViewById(rootView, id);
      if (monterLoading == null) {
        break missingId;
      }

      id = R.id.tv_crisis_level;
      AppCompatTextView tvCrisisLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvCrisisLevel == null) {
        break missingId;
      }

      id = R.id.tv_monter_talk;
      AppCompatTextView tvMonterTalk = ViewBindings.findChildViewById(rootView, id);
      if (tvMonterTalk == null) {
        break missingId;
      }

      id = R.id.tv_record_name;
      AppCompatTextView tvRecordName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordName == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      AppCompatTextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.view_all_arrow;
      AppCompatImageView viewAllArrow = ViewBindings.findChildViewById(rootView, id);
      if (viewAllArrow == null) {
        break missingId;
      }

      id = R.id.view_all_text;
      AppCompatTextView viewAllText = ViewBindings.findChildViewById(rootView, id);
      if (viewAllText == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null. The cast to LinearLayout is the
      // only check made on the root's type.
      return new JdConsultProcessRecordPreviewActivityBinding((LinearLayout) rootView,
          btnCrisisArchive, btnMentorTalk, formContent, ivMentorBg, layoutContent, layoutCrisis,
          layoutViewAll, loadingView, mentorContentLayout, mentorLayout, monterLoading,
          tvCrisisLevel, tvMonterTalk, tvRecordName, tvRecordTime, viewAllArrow, viewAllText);
    }
    // Reached only through a break, with id holding the first missing id. getResourceName gives
    // the "package:id/name" form, e.g. "com.valneno.consultant:id/btn_crisis_archive".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
