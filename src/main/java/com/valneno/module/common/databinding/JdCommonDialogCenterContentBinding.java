/*
 * Binds the centered content dialog layout: a ConstraintLayout root with a LinearLayout content
 * area, a QSSkinButtonView, a NestedScrollView and a QSSkinTextView title. inflate builds
 * jd_common_dialog_center_content and hands the root to bind. bind looks up contentLayout,
 * editView, scrollView and titleView in that order and stops at the first one it cannot find,
 * throwing a NullPointerException that names its id. When all four are found it returns a holder
 * with every field set.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinTextView;

/**
 * View binding for layout <b>jd_common_dialog_center_content.xml</b>
 */
public final class JdCommonDialogCenterContentBinding implements ViewBinding {
    /**
     * Private; getRoot exposes it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Typed as QSSkinButtonView, so the view under editView must be that class or a subclass.
     */
    @NonNull
    public final QSSkinButtonView editView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final QSSkinTextView titleView;

    /**
     * Only bind constructs this, after all four lookups succeed.
     */
    private JdCommonDialogCenterContentBinding(@NonNull ConstraintLayout rootView,
        @NonNull LinearLayout contentLayout, @NonNull QSSkinButtonView editView,
        @NonNull NestedScrollView scrollView, @NonNull QSSkinTextView titleView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.editView = editView;
        this.scrollView = scrollView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JdCommonDialogCenterContentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach; the caller must add getRoot to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdCommonDialogCenterContentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params while attach stays false; attachToParent true with a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.jd_common_dialog_center_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JdCommonDialogCenterContentBinding bind(@NonNull View rootView) {
        // id is rewritten before each of the four lookups so the exit path names the failed view.
        int id;
        missingId: {
            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.editView;
            QSSkinButtonView editView = ViewBindings.findChildViewById(rootView, id);
            if (editView == null) {
                break missingId;
            }

            // Reached only when contentLayout and editView were both found.
            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // Checked last; if titleView and contentLayout were both absent, the message would
            // name contentLayout, the earlier check.
            id = R.id.titleView;
            QSSkinTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast with ClassCastException.
            return new JdCommonDialogCenterContentBinding((ConstraintLayout) rootView, contentLayout,
                editView, scrollView, titleView);
        }
        // Converts the numeric id to its resource name; an absent scroll view, for example,
        // reports scrollView's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
