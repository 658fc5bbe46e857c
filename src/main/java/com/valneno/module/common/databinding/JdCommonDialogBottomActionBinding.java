/*
 * Binds the bottom action sheet layout: a QMUILinearLayout root with a LinearLayout of buttons and
 * a cancel TextView. inflate builds jd_common_dialog_bottom_action and hands the root to bind.
 * bind looks up button_layout, then cancel_view, and either returns the holder or throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

/**
 * View binding for layout <b>jd_common_dialog_bottom_action.xml</b>
 */
public final class JdCommonDialogBottomActionBinding implements ViewBinding {
    /**
     * Private; getRoot exposes it typed as QMUILinearLayout.
     */
    @NonNull
    private final QMUILinearLayout rootView;

    /**
     * Typed LinearLayout, so the view under button_layout must be a LinearLayout or subclass.
     */
    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final TextView cancelView;

    /**
     * Only bind calls this, once both children exist.
     */
    private JdCommonDialogBottomActionBinding(@NonNull QMUILinearLayout rootView,
        @NonNull LinearLayout buttonLayout, @NonNull TextView cancelView) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.cancelView = cancelView;
    }

    @Override
    @NonNull
    public QMUILinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JdCommonDialogBottomActionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach; the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdCommonDialogBottomActionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used for layout params only; attaching below needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.jd_common_dialog_bottom_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JdCommonDialogBottomActionBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so a break reports the failed one.
        int id;
        missingId: {
            id = R.id.button_layout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            // JdCommonDialogBottomConfirmBinding also looks up cancel_view, but as a
            // QSSkinTextView; each binding searches only its own root.
            id = R.id.cancel_view;
            TextView cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            // A root that is not a QMUILinearLayout fails here with ClassCastException.
            return new JdCommonDialogBottomActionBinding((QMUILinearLayout) rootView, buttonLayout,
                cancelView);
        }
        // Maps the id back to its resource name; for example, an absent cancel view reports
        // cancel_view's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
