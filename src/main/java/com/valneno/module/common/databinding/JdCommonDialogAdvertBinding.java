/*
 * Binds the advert dialog layout: a FrameLayout root with an AppCompatImageView close control and
 * a QSSkinRadiusImageView image. inflate builds jd_common_dialog_advert and hands the root to
 * bind. bind checks closeView, then imageView, stops at the first it cannot find, and reports that
 * id in a NullPointerException.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.open.qskit.skin.view.QSSkinRadiusImageView;

/**
 * View binding for layout <b>jd_common_dialog_advert.xml</b>
 */
public final class JdCommonDialogAdvertBinding implements ViewBinding {
    /**
     * Private; getRoot returns it as FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView closeView;

    /**
     * Typed as QSSkinRadiusImageView, so a plain ImageView with this id would fail the typed
     * assignment.
     */
    @NonNull
    public final QSSkinRadiusImageView imageView;

    /**
     * Reached only through bind after both lookups succeed.
     */
    private JdCommonDialogAdvertBinding(@NonNull FrameLayout rootView,
        @NonNull AppCompatImageView closeView, @NonNull QSSkinRadiusImageView imageView) {
        this.rootView = rootView;
        this.closeView = closeView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JdCommonDialogAdvertBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdCommonDialogAdvertBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent provides layout params; the add below happens only when asked and needs a
        // non-null parent then.
        View root = inflater.inflate(R.layout.jd_common_dialog_advert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JdCommonDialogAdvertBinding bind(@NonNull View rootView) {
        // id holds the current lookup so a break reports the right view.
        int id;
        missingId: {
            id = R.id.closeView;
            AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            // Reached only if closeView exists; when both are absent the message names closeView.
            id = R.id.imageView;
            QSSkinRadiusImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // The cast fails with ClassCastException for a root that is not a FrameLayout.
            return new JdCommonDialogAdvertBinding((FrameLayout) rootView, closeView, imageView);
        }
        // Resolves the numeric id to its declared name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
