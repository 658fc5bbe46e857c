/*
 * Binds the bottom confirm dialog layout: a QMUILinearLayout root with a skin-aware cancel text, a
 * confirm TextView and a title TextView. inflate builds jd_common_dialog_bottom_confirm and passes
 * the root to bind. bind checks cancel_view, confirm_view and title_view in that order. It throws
 * a NullPointerException naming the first view it cannot find, and otherwise returns the holder
 * with all three set.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.open.qskit.skin.view.QSSkinTextView;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

/**
 * View binding for layout <b>jd_common_dialog_bottom_confirm.xml</b>
 */
public final class JdCommonDialogBottomConfirmBinding implements ViewBinding {
    /**
     * Private; getRoot returns it typed as QMUILinearLayout.
     */
    @NonNull
    private final QMUILinearLayout rootView;

    /**
     * Unlike the other two text fields this is a QSSkinTextView, so the view under cancel_view
     * must be that class here.
     */
    @NonNull
    public final QSSkinTextView cancelView;

    @NonNull
    public final TextView confirmView;

    @NonNull
    public final TextView titleView;

    /**
     * Private so each instance follows a bind that found all three children.
     */
    private JdCommonDialogBottomConfirmBinding(@NonNull QMUILinearLayout rootView,
        @NonNull QSSkinTextView cancelView, @NonNull TextView confirmView,
        @NonNull TextView titleView) {
        this.rootView = rootView;
        this.cancelView = cancelView;
        this.confirmView = confirmView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public QMUILinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JdCommonDialogBottomConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdCommonDialogBottomConfirmBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent gives the inflater layout params; attachToParent true needs parent non-null for
        // addView.
        View root = inflater.inflate(R.layout.jd_common_dialog_bottom_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JdCommonDialogBottomConfirmBinding bind(@NonNull View rootView) {
        // id follows each lookup so the failure message names the right view.
        int id;
        missingId: {
            id = R.id.cancel_view;
            QSSkinTextView cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            // Reached only when cancel_view exists; if cancel and confirm were both absent, the
            // message names cancel_view.
            id = R.id.confirm_view;
            TextView confirmView = ViewBindings.findChildViewById(rootView, id);
            if (confirmView == null) {
                break missingId;
            }

            // Checked last, after the cancel and confirm views are both found.
            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a QMUILinearLayout.
            return new JdCommonDialogBottomConfirmBinding((QMUILinearLayout) rootView, cancelView,
                confirmView, titleView);
        }
        // Resolves the numeric id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
