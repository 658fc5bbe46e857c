/*
 * Binds the jd_main_mine_item_course layout to typed references for its FrameLayout root and
 * thirteen named descendant views, among them two RecyclerViews and several LinearLayout
 * containers. Both inflate overloads produce the view tree and route it through bind, which looks
 * up every view once in declaration order. bind either returns a binding with all thirteen
 * references set or throws, naming the first id it could not find, so no instance is ever half
 * built.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

/**
 * Fields are public and final but only assigned from views that bind has already checked, so
 * callers can use any of them without a null check.
 */
public final class JdMainMineItemCourseBinding implements ViewBinding {
  /**
   * Reached through getRoot and typed as FrameLayout to match the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final QSSkinImageView ivAdvert;

  @NonNull
  public final LinearLayout layoutAdvanceCourse;

  @NonNull
  public final QSSkinLinearLayout layoutAdvert;

  @NonNull
  public final LinearLayout layoutAllAdvanceCourse;

  @NonNull
  public final LinearLayout layoutAllInnerCourse;

  @NonNull
  public final QSSkinConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout layoutCourseTitle;

  @NonNull
  public final LinearLayout layoutInnerCourse;

  @NonNull
  public final LinearLayout layoutMoreCourse;

  @NonNull
  public final RecyclerView rvCourseAdvance;

  @NonNull
  public final RecyclerView rvInnerCourse;

  @NonNull
  public final QSSkinTextView tvCourseTitle;

  @NonNull
  public final QSSkinTextView tvMoreText;

  private JdMainMineItemCourseBinding(@NonNull FrameLayout rootView,
      @NonNull QSSkinImageView ivAdvert, @NonNull LinearLayout layoutAdvanceCourse,
      @NonNull QSSkinLinearLayout layoutAdvert, @NonNull LinearLayout layoutAllAdvanceCourse,
      @NonNull LinearLayout layoutAllInnerCourse, @NonNull QSSkinConstraintLayout layoutContent,
      @NonNull LinearLayout layoutCourseTitle, @NonNull LinearLayout layoutInnerCourse,
      @NonNull LinearLayout layoutMoreCourse, @NonNull RecyclerView rvCourseAdvance,
      @NonNull RecyclerView rvInnerCourse, @NonNull QSSkinTextView tvCourseTitle,
      @NonNull QSSkinTextView tvMoreText) {
    this.rootView = rootView;
    this.ivAdvert = ivAdvert;
    this.layoutAdvanceCourse = layoutAdvanceCourse;
    this.layoutAdvert = layoutAdvert;
    this.layoutAllAdvanceCourse = layoutAllAdvanceCourse;
    this.layoutAllInnerCourse = layoutAllInnerCourse;
    this.layoutContent = layoutContent;
    this.layoutCourseTitle = layoutCourseTitle;
    this.layoutInnerCourse = layoutInnerCourse;
    this.layoutMoreCourse = layoutMoreCourse;
    this.rvCourseAdvance = rvCourseAdvance;
    this.rvInnerCourse = rvInnerCourse;
    this.tvCourseTitle = tvCourseTitle;
    this.tvMoreText = tvMoreText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters on the XML root are not applied and the
    // caller is responsible for adding getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so LayoutInflater returns the layout root itself; with true
    // it would return parent, and bind would receive the parent instead of the layout root.
    View root = inflater.inflate(R.layout.jd_main_mine_item_course, parent, false);
    // Attaching happens here instead; parent must then be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that carries all thirteen ids, not only one produced by inflate;
   * lookups search the descendants of rootView through ViewBindings.findChildViewById.
   */
  @NonNull
  public static JdMainMineItemCourseBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The sequence follows field order and decides the error: if layout_content and
      // rv_inner_course were both missing, id equals layout_content when its check breaks, so that
      // single name is reported and rv_inner_course is never looked up.
      id = R.id.iv_advert;
      QSSkinImageView ivAdvert = ViewBindings.findChildViewById(rootView, id);
      if (ivAdvert == null) {
        break missingId;
      }

      id = R.id.layout_advance_course;
      LinearLayout layoutAdvanceCourse = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvanceCourse == null) {
        break missingId;
      }

      id = R.id.layout_advert;
      QSSkinLinearLayout layoutAdvert = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvert == null) {
        break missingId;
      }

      id = R.id.layout_all_advance_course;
      LinearLayout layoutAllAdvanceCourse = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllAdvanceCourse == null) {
        break missingId;
      }

      id = R.id.layout_all_inner_course;
      LinearLayout layoutAllInnerCourse = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllInnerCourse == null) {
        break missingId;
      }

      id = R.id.layout_content;
      QSSkinConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_course_title;
      LinearLayout layoutCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutCourseTitle == null) {
        break missingId;
      }

      id = R.id.layout_inner_course;
      LinearLayout layoutInnerCourse = ViewBindings.findChildViewById(rootView, id);
      if (layoutInnerCourse == null) {
        break missingId;
      }

      id = R.id.layout_more_course;
      LinearLayout layoutMoreCourse = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoreCourse == null) {
        break missingId;
      }

      id = R.id.rv_course_advance;
      RecyclerView rvCourseAdvance = ViewBindings.findChildViewById(rootView, id);
      if (rvCourseAdvance == null) {
        break missingId;
      }

      id = R.id.rv_inner_course;
      RecyclerView rvInnerCourse = ViewBindings.findChildViewById(rootView, id);
      if (rvInnerCourse == null) {
        break missingId;
      }

      id = R.id.tv_course_title;
      QSSkinTextView tvCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseTitle == null) {
        break missingId;
      }

      id = R.id.tv_more_text;
      QSSkinTextView tvMoreText = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreText == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; a root that is not a FrameLayout still
      // fails at this cast with ClassCastException.
      return new JdMainMineItemCourseBinding((FrameLayout) rootView, ivAdvert, layoutAdvanceCourse,
          layoutAdvert, layoutAllAdvanceCourse, layoutAllInnerCourse, layoutContent,
          layoutCourseTitle, layoutInnerCourse, layoutMoreCourse, rvCourseAdvance, rvInnerCourse,
          tvCourseTitle, tvMoreText);
    }
    // id still holds the value from the failing lookup; getResourceName converts it to the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception instead of returning null keeps the non-null contract on the
    // result of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
