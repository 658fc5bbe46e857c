/*
 * Wraps a crisis-support section layout whose root is a FrameLayout, exposing its container, title
 * row, "more" row, list and two texts as typed fields. Callers use inflate, which then calls bind,
 * or hand an existing root to bind directly. bind finds each child by ID in order. It either
 * builds the binding with every field non-null or throws a NullPointerException naming the first
 * missing ID.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMainMineItemCrisisSupportBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout layoutCrisisSupport;

    @NonNull
    public final LinearLayout layoutMore;

    @NonNull
    public final LinearLayout layoutTitle;

    /**
     * Only located here; nothing in this class sets its adapter or layout manager.
     */
    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final QSSkinTextView tvMoreText;

    @NonNull
    public final QSSkinTextView tvTitle;

    private JdMainMineItemCrisisSupportBinding(@NonNull FrameLayout rootView,
                                               @NonNull ConstraintLayout layoutCrisisSupport, @NonNull LinearLayout layoutMore,
                                               @NonNull LinearLayout layoutTitle, @NonNull RecyclerView rvList,
                                               @NonNull QSSkinTextView tvMoreText, @NonNull QSSkinTextView tvTitle) {
        this.rootView = rootView;
        this.layoutCrisisSupport = layoutCrisisSupport;
        this.layoutMore = layoutMore;
        this.layoutTitle = layoutTitle;
        this.rvList = rvList;
        this.tvMoreText = tvMoreText;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JdMainMineItemCrisisSupportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdMainMineItemCrisisSupportBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other inflate methods, false is passed so the returned view is the layout
        // root, not the parent. Attaching follows only when requested and needs a non-null parent.
        View root = inflater.inflate(R.layout.jd_main_mine_item_crisis_support, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JdMainMineItemCrisisSupportBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block, skipping the return and falling to the error
        // path below with id still naming the view that was not found.
        missingId: {
        id = R.id.layout_crisis_support;
        ConstraintLayout layoutCrisisSupport = ViewBindings.findChildViewById(rootView, id);
        if (layoutCrisisSupport == null) {
            break missingId;
        }
        id = R.id.layout_more;
        LinearLayout layoutMore = ViewBindings.findChildViewById(rootView, id);
        if (layoutMore == null) {
            break missingId;
        }
        id = R.id.layout_title;
        LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
        if (layoutTitle == null) {
            break missingId;
        }
        id = R.id.rv_list;
        RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
        if (rvList == null) {
            break missingId;
        }
        id = R.id.tv_more_text;
        QSSkinTextView tvMoreText = ViewBindings.findChildViewById(rootView, id);
        if (tvMoreText == null) {
            break missingId;
        }
        id = R.id.tv_title;
        QSSkinTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            break missingId;
        }

        // The root cast requires the layout root to be a FrameLayout or a subclass; otherwise it
        // throws a ClassCastException after all lookups have passed.
        return new JdMainMineItemCrisisSupportBinding((FrameLayout) rootView, layoutCrisisSupport, layoutMore,
                layoutTitle, rvList, tvMoreText, tvTitle);
        }
        // getResourceName throws a Resources.NotFoundException instead if these resources do not
        // know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
