/*
 * Wraps the inner course-item layout and exposes its children as typed fields. inflate builds the
 * view tree, bind finds each child by ID in a fixed order and then calls the private constructor,
 * and a missing ID ends in a NullPointerException naming it. Unlike the other fields,
 * layoutSupervision is not searched for: it is the root view itself, so it and getRoot return the
 * same object.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.skin.view.QSSkinView;

public final class JdMainMineItemCourseChildInnerBinding implements ViewBinding {
    @NonNull
    private final QSSkinConstraintLayout rootView;

    @NonNull
    public final QSSkinImageView ivCustomLabel;

    @NonNull
    public final QSSkinButtonView ivLastLearn;

    @NonNull
    public final QSSkinConstraintLayout layoutProgress;

    /**
     * The same object as rootView, so changes made through either field, such as visibility or
     * padding, apply to the whole item.
     */
    @NonNull
    public final QSSkinConstraintLayout layoutSupervision;

    @NonNull
    public final QSSkinTextView tvCourseName;

    @NonNull
    public final QSSkinButtonView tvNewTag;

    @NonNull
    public final QSSkinTextView tvSpeaker;

    @NonNull
    public final QSSkinButtonView tvType;

    @NonNull
    public final QSSkinView vProgress;

    private JdMainMineItemCourseChildInnerBinding(@NonNull QSSkinConstraintLayout rootView,
                                                  @NonNull QSSkinImageView ivCustomLabel, @NonNull QSSkinButtonView ivLastLearn,
                                                  @NonNull QSSkinConstraintLayout layoutProgress,
                                                  @NonNull QSSkinConstraintLayout layoutSupervision, @NonNull QSSkinTextView tvCourseName,
                                                  @NonNull QSSkinButtonView tvNewTag, @NonNull QSSkinTextView tvSpeaker,
                                                  @NonNull QSSkinButtonView tvType, @NonNull QSSkinView vProgress) {
        this.rootView = rootView;
        this.ivCustomLabel = ivCustomLabel;
        this.ivLastLearn = ivLastLearn;
        this.layoutProgress = layoutProgress;
        this.layoutSupervision = layoutSupervision;
        this.tvCourseName = tvCourseName;
        this.tvNewTag = tvNewTag;
        this.tvSpeaker = tvSpeaker;
        this.tvType = tvType;
        this.vProgress = vProgress;
    }

    @Override
    @NonNull
    public QSSkinConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JdMainMineItemCourseChildInnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdMainMineItemCourseChildInnerBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters, and attaching is done by addView below so
        // that bind receives the layout root. A null parent with attachToParent set to true throws
        // at addView.
        View root = inflater.inflate(R.layout.jd_main_mine_item_course_child_inner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JdMainMineItemCourseChildInnerBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so the error path after the block can name the view
        // that was not found. The first miss in this order is the one reported.
        missingId: {
        id = R.id.iv_custom_label;
        QSSkinImageView ivCustomLabel = ViewBindings.findChildViewById(rootView, id);
        if (ivCustomLabel == null) {
            break missingId;
        }
        id = R.id.iv_last_learn;
        QSSkinButtonView ivLastLearn = ViewBindings.findChildViewById(rootView, id);
        if (ivLastLearn == null) {
            break missingId;
        }
        id = R.id.layout_progress;
        QSSkinConstraintLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
        if (layoutProgress == null) {
            break missingId;
        }
        // The root layout itself is the supervision layout.
        QSSkinConstraintLayout layoutSupervision = (QSSkinConstraintLayout) rootView;

        // The root cast just above runs between lookups, so a root of another class fails there
        // with a ClassCastException even if later IDs are also missing. id is not reassigned for
        // that step because the cast uses no ID.
        id = R.id.tv_course_name;
        QSSkinTextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
        if (tvCourseName == null) {
            break missingId;
        }
        id = R.id.tv_new_tag;
        QSSkinButtonView tvNewTag = ViewBindings.findChildViewById(rootView, id);
        if (tvNewTag == null) {
            break missingId;
        }
        id = R.id.tv_speaker;
        QSSkinTextView tvSpeaker = ViewBindings.findChildViewById(rootView, id);
        if (tvSpeaker == null) {
            break missingId;
        }
        id = R.id.tv_type;
        QSSkinButtonView tvType = ViewBindings.findChildViewById(rootView, id);
        if (tvType == null) {
            break missingId;
        }
        id = R.id.v_progress;
        QSSkinView vProgress = ViewBindings.findChildViewById(rootView, id);
        if (vProgress == null) {
            break missingId;
        }

        // rootView is cast twice to QSSkinConstraintLayout, once for layoutSupervision and once
        // here, so the root and layoutSupervision arguments are the same object.
        return new JdMainMineItemCourseChildInnerBinding((QSSkinConstraintLayout) rootView, ivCustomLabel, ivLastLearn,
                layoutProgress, layoutSupervision, tvCourseName, tvNewTag, tvSpeaker, tvType, vProgress);
        }
        // Reached only through a break, with id holding the last ID assigned before the lookup
        // that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
