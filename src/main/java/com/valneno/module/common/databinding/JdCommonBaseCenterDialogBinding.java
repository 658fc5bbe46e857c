/*
 * Binds the centered dialog frame: a ConstraintLayout root holding a QSSkinLinearLayout content
 * area and an AppCompatImageView close control. inflate turns jd_common_base_center_dialog into
 * views and passes the root to bind. bind finds dialogContent, then ivCloseCenterDialogTR, and
 * either returns the holder or throws a NullPointerException naming the first id it cannot find.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;

/**
 * View binding for layout <b>jd_common_base_center_dialog.xml</b>
 */
public final class JdCommonBaseCenterDialogBinding implements ViewBinding {
    /**
     * Private; getRoot exposes it as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as the skin-aware QSSkinLinearLayout, so the view with this id must be that class or a
     * subclass.
     */
    @NonNull
    public final QSSkinLinearLayout dialogContent;

    @NonNull
    public final AppCompatImageView ivCloseCenterDialogTR;

    /**
     * Private so each instance follows a successful bind.
     */
    private JdCommonBaseCenterDialogBinding(@NonNull ConstraintLayout rootView,
        @NonNull QSSkinLinearLayout dialogContent,
        @NonNull AppCompatImageView ivCloseCenterDialogTR) {
        this.rootView = rootView;
        this.dialogContent = dialogContent;
        this.ivCloseCenterDialogTR = ivCloseCenterDialogTR;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JdCommonBaseCenterDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach; the returned root stands alone until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdCommonBaseCenterDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent only gives the inflater layout params; attachToParent true requires a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.jd_common_base_center_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JdCommonBaseCenterDialogBinding bind(@NonNull View rootView) {
        // id records each lookup so the exit path can report which one failed.
        int id;
        missingId: {
            id = R.id.dialogContent;
            QSSkinLinearLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
            if (dialogContent == null) {
                break missingId;
            }

            // Reached only when dialogContent exists; if both were absent the message names
            // dialogContent.
            id = R.id.ivCloseCenterDialogTR;
            AppCompatImageView ivCloseCenterDialogTR = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseCenterDialogTR == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new JdCommonBaseCenterDialogBinding((ConstraintLayout) rootView, dialogContent,
                ivCloseCenterDialogTR);
        }
        // Maps the int id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
