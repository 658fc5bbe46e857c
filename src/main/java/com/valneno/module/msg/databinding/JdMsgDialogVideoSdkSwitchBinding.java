/*
 * Binds the video SDK switch dialog layout to typed fields for its twelve child views: close and
 * confirm buttons, two content frames, a toggle image, the current and select layouts, layoutSdk1
 * and layoutSdk2, and three text views. Either inflate overload inflates the layout and passes the
 * root to bind. bind searches for the twelve children in a fixed order under snake_case ids and
 * builds the instance only when all are present. A missing child stops the search and raises a
 * NullPointerException with that id's resource name, so no caller ever receives a binding with
 * null fields.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinLinearLayout;

/**
 * @noinspection ALL
 */
public final class JdMsgDialogVideoSdkSwitchBinding implements ViewBinding {
    /**
     * Private root, typed FrameLayout because bind casts to that type; callers read it through
     * getRoot.
     */
    private final FrameLayout rootView;

    public final QSSkinButtonView btnClose;

    public final QSSkinButtonView btnConfirm;

    public final QSSkinFrameLayout content;

    public final QSSkinFrameLayout contentBox;

    public final AppCompatImageView ivToggle;

    public final QSSkinLinearLayout layoutCurrent;

    /**
     * layoutSdk1 and layoutSdk2 are plain LinearLayout rather than QSSkinLinearLayout, so only
     * LinearLayout methods are available through these two fields.
     */
    public final LinearLayout layoutSdk1;

    public final LinearLayout layoutSdk2;

    public final QSSkinLinearLayout layoutSelect;

    public final AppCompatTextView tvCurrent1;

    public final AppCompatTextView tvCurrent2;

    public final AppCompatTextView tvCurrentText;

    /**
     * Only bind calls this, after each argument was found non-null, so every public field holds a
     * view from the same tree.
     */
    private JdMsgDialogVideoSdkSwitchBinding(FrameLayout rootView, QSSkinButtonView btnClose,
            QSSkinButtonView btnConfirm, QSSkinFrameLayout content,
            QSSkinFrameLayout contentBox, AppCompatImageView ivToggle,
            QSSkinLinearLayout layoutCurrent, LinearLayout layoutSdk1, LinearLayout layoutSdk2,
            QSSkinLinearLayout layoutSelect, AppCompatTextView tvCurrent1,
            AppCompatTextView tvCurrent2, AppCompatTextView tvCurrentText) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnConfirm = btnConfirm;
        this.content = content;
        this.contentBox = contentBox;
        this.ivToggle = ivToggle;
        this.layoutCurrent = layoutCurrent;
        this.layoutSdk1 = layoutSdk1;
        this.layoutSdk2 = layoutSdk2;
        this.layoutSelect = layoutSelect;
        this.tvCurrent1 = tvCurrent1;
        this.tvCurrent2 = tvCurrent2;
        this.tvCurrentText = tvCurrentText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout attributes are not turned into LayoutParams until the view
     * is added somewhere.
     */
    public static JdMsgDialogVideoSdkSwitchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JdMsgDialogVideoSdkSwitchBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attach is false here even when attachToParent is true, so inflate returns the layout
        // root rather than parent. In that case parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.jd_msg_dialog_video_sdk_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout that holds all twelve ids; otherwise this throws
     * ClassCastException or NullPointerException.
     */
    public static JdMsgDialogVideoSdkSwitchBinding bind(View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // Field names differ from the ids here: btnClose comes from btn_close and tvCurrent1
            // from tv_current_1, so searching the layouts for a field name will not find its id.
            id = R.id.btn_close;
            QSSkinButtonView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            QSSkinButtonView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.content;
            QSSkinFrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.content_box;
            QSSkinFrameLayout contentBox = ViewBindings.findChildViewById(rootView, id);
            if (contentBox == null) {
                break missingId;
            }

            id = R.id.iv_toggle;
            AppCompatImageView ivToggle = ViewBindings.findChildViewById(rootView, id);
            if (ivToggle == null) {
                break missingId;
            }

            id = R.id.layout_current;
            QSSkinLinearLayout layoutCurrent = ViewBindings.findChildViewById(rootView, id);
            if (layoutCurrent == null) {
                break missingId;
            }

            // layoutSdk1 is checked before layoutSdk2, so if both are missing the message names
            // layout_sdk_1 only.
            id = R.id.layout_sdk_1;
            LinearLayout layoutSdk1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutSdk1 == null) {
                break missingId;
            }

            id = R.id.layout_sdk_2;
            LinearLayout layoutSdk2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutSdk2 == null) {
                break missingId;
            }

            id = R.id.layout_select;
            QSSkinLinearLayout layoutSelect = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelect == null) {
                break missingId;
            }

            id = R.id.tv_current_1;
            AppCompatTextView tvCurrent1 = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrent1 == null) {
                break missingId;
            }

            id = R.id.tv_current_2;
            AppCompatTextView tvCurrent2 = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrent2 == null) {
                break missingId;
            }

            id = R.id.tv_current_text;
            AppCompatTextView tvCurrentText = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentText == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeeded; the FrameLayout cast is the last
            // check before the instance exists.
            return new JdMsgDialogVideoSdkSwitchBinding((FrameLayout) rootView, btnClose, btnConfirm,
                    content, contentBox, ivToggle, layoutCurrent, layoutSdk1, layoutSdk2,
                    layoutSelect, tvCurrent1, tvCurrent2, tvCurrentText);
        }
        // id still holds the value set by the step that broke out, and getResourceName turns it
        // into the package:id/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
