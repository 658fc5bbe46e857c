/*
 * Binds the bottom sheet dialog layout: a FrameLayout root, also exposed as the container field,
 * with a CoordinatorLayout, a JDBottomSheetRootLayout and a plain View beneath it. inflate builds
 * jd_common_dialog_base_sheet and passes the root to bind. bind casts the root once for container,
 * then looks up coordinator, mBottomSheetRootView and mTouchOutside in that order. The first view
 * it cannot find is named in a NullPointerException, and container and getRoot return the same
 * FrameLayout.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.valneno.module.common.dialog.sheet.JDBottomSheetRootLayout;

/**
 * View binding for layout <b>jd_common_dialog_base_sheet.xml</b>
 */
public final class JdCommonDialogBaseSheetBinding implements ViewBinding {
    /**
     * Same object as container; both are set from the root passed to bind.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Never looked up by id, so the layout needs no child with a container id for bind to succeed.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final JDBottomSheetRootLayout mBottomSheetRootView;

    /**
     * Typed as plain View, so any view class carrying id mTouchOutside satisfies the lookup.
     */
    @NonNull
    public final View mTouchOutside;

    /**
     * Private so instances come only from bind once all three lookups succeed.
     */
    private JdCommonDialogBaseSheetBinding(@NonNull FrameLayout rootView,
        @NonNull FrameLayout container, @NonNull CoordinatorLayout coordinator,
        @NonNull JDBottomSheetRootLayout mBottomSheetRootView, @NonNull View mTouchOutside) {
        this.rootView = rootView;
        this.container = container;
        this.coordinator = coordinator;
        this.mBottomSheetRootView = mBottomSheetRootView;
        this.mTouchOutside = mTouchOutside;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JdCommonDialogBaseSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent; the caller places getRoot.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdCommonDialogBaseSheetBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only; attachToParent true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.jd_common_dialog_base_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JdCommonDialogBaseSheetBinding bind(@NonNull View rootView) {
        // The root layout itself serves as the container view.
        FrameLayout container = (FrameLayout) rootView;

        // The cast above runs before any lookup, so a root that is not a FrameLayout fails with
        // ClassCastException even when every child exists.
        int id;
        missingId: {
            // id follows each lookup so the exit path names the absent view.
            id = R.id.coordinator;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = R.id.mBottomSheetRootView;
            JDBottomSheetRootLayout mBottomSheetRootView = ViewBindings.findChildViewById(rootView, id);
            if (mBottomSheetRootView == null) {
                break missingId;
            }

            // Checked last; if it and coordinator were both absent, the message would name
            // coordinator.
            id = R.id.mTouchOutside;
            View mTouchOutside = ViewBindings.findChildViewById(rootView, id);
            if (mTouchOutside == null) {
                break missingId;
            }

            // rootView and container are passed as the same reference.
            return new JdCommonDialogBaseSheetBinding((FrameLayout) rootView, container,
                coordinator, mBottomSheetRootView, mTouchOutside);
        }
        // Converts the int id into its resource name for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
