/*
 * Binds the jd_msg_view_video_consult_control layout, which is inflated straight into a
 * caller-supplied parent instead of producing its own root. inflate attaches the content to parent
 * and then binds parent itself, so getRoot returns the container passed in. bind searches beneath
 * that container for eight JDVideoConsultControlBtn views and one ConstraintLayout, in field
 * order, and stops at the first one missing. There is no inflate without a parent, so the binding
 * cannot exist without a container.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.valneno.module.msg.videoConsult.view.controler.JDVideoConsultControlBtn;

public final class JdMsgViewVideoConsultControlBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is whatever container the caller supplied, not a type
     * fixed by the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final JDVideoConsultControlBtn layoutBeautyFace;

    @NonNull
    public final JDVideoConsultControlBtn layoutFinish;

    @NonNull
    public final JDVideoConsultControlBtn layoutLeaveBottom;

    @NonNull
    public final JDVideoConsultControlBtn layoutLeaveTop;

    @NonNull
    public final JDVideoConsultControlBtn layoutMore;

    @NonNull
    public final ConstraintLayout layoutMoreBox;

    @NonNull
    public final JDVideoConsultControlBtn layoutMsgTop;

    @NonNull
    public final JDVideoConsultControlBtn layoutMute;

    @NonNull
    public final JDVideoConsultControlBtn layoutVideo;

    private JdMsgViewVideoConsultControlBinding(@NonNull View rootView,
            @NonNull JDVideoConsultControlBtn layoutBeautyFace,
            @NonNull JDVideoConsultControlBtn layoutFinish,
            @NonNull JDVideoConsultControlBtn layoutLeaveBottom,
            @NonNull JDVideoConsultControlBtn layoutLeaveTop,
            @NonNull JDVideoConsultControlBtn layoutMore,
            @NonNull ConstraintLayout layoutMoreBox,
            @NonNull JDVideoConsultControlBtn layoutMsgTop,
            @NonNull JDVideoConsultControlBtn layoutMute,
            @NonNull JDVideoConsultControlBtn layoutVideo) {
        this.rootView = rootView;
        this.layoutBeautyFace = layoutBeautyFace;
        this.layoutFinish = layoutFinish;
        this.layoutLeaveBottom = layoutLeaveBottom;
        this.layoutLeaveTop = layoutLeaveTop;
        this.layoutMore = layoutMore;
        this.layoutMoreBox = layoutMoreBox;
        this.layoutMsgTop = layoutMsgTop;
        this.layoutMute = layoutMute;
        this.layoutVideo = layoutVideo;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static JdMsgViewVideoConsultControlBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // parent is required because it is both the attach target and the root that bind searches.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Because parent is non-null, this two-argument inflate attaches the content to it. The
        // return value is ignored because parent is already known.
        inflater.inflate(R.layout.jd_msg_view_video_consult_control, parent);
        // Binding parent rather than the inflated view means the lookups scan all of parent's
        // children, including any it held before this call.
        return bind(parent);
    }

    @NonNull
    public static JdMsgViewVideoConsultControlBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        // Ids are assigned before each lookup, so on a break id names the absent view. When
        // several are missing, only the first in field order is reported.
        missingId: {
            id = R.id.layoutBeautyFace;
            JDVideoConsultControlBtn layoutBeautyFace = ViewBindings.findChildViewById(rootView, id);
            if (layoutBeautyFace == null) {
                break missingId;
            }

            id = R.id.layoutFinish;
            JDVideoConsultControlBtn layoutFinish = ViewBindings.findChildViewById(rootView, id);
            if (layoutFinish == null) {
                break missingId;
            }

            id = R.id.layoutLeaveBottom;
            JDVideoConsultControlBtn layoutLeaveBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutLeaveBottom == null) {
                break missingId;
            }

            id = R.id.layoutLeaveTop;
            JDVideoConsultControlBtn layoutLeaveTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutLeaveTop == null) {
                break missingId;
            }

            id = R.id.layoutMore;
            JDVideoConsultControlBtn layoutMore = ViewBindings.findChildViewById(rootView, id);
            if (layoutMore == null) {
                break missingId;
            }

            id = R.id.layoutMoreBox;
            // layoutMoreBox is the only lookup typed as ConstraintLayout. A view with this id of
            // another class fails the assignment with ClassCastException.
            ConstraintLayout layoutMoreBox = ViewBindings.findChildViewById(rootView, id);
            if (layoutMoreBox == null) {
                break missingId;
            }

            id = R.id.layoutMsgTop;
            JDVideoConsultControlBtn layoutMsgTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutMsgTop == null) {
                break missingId;
            }

            id = R.id.layoutMute;
            JDVideoConsultControlBtn layoutMute = ViewBindings.findChildViewById(rootView, id);
            if (layoutMute == null) {
                break missingId;
            }

            id = R.id.layoutVideo;
            JDVideoConsultControlBtn layoutVideo = ViewBindings.findChildViewById(rootView, id);
            if (layoutVideo == null) {
                break missingId;
            }

            // No cast is needed because the root is kept as a plain View.
            return new JdMsgViewVideoConsultControlBinding(rootView, layoutBeautyFace, layoutFinish,
                    layoutLeaveBottom, layoutLeaveTop, layoutMore, layoutMoreBox, layoutMsgTop,
                    layoutMute, layoutVideo);
        }
        // getResourceName yields a package:id/name string, so a missing mute button gives a
        // message ending in id/layoutMute.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
