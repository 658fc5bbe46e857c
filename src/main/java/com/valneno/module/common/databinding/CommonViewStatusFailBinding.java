/*
 * Ties the views of the failure-status layout to typed fields: a LinearLayout root holding a
 * QMUIFrameLayout retry button and an ImageView icon. Both inflate overloads build the view tree
 * and end in bind, and bind can also be called on a view already inflated from this layout. bind
 * resolves each child by id and stops at the first one it cannot find, throwing a
 * NullPointerException that names it. Otherwise it returns a holder whose fields are final.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;

/**
 * View binding for layout <b>common_view_status_fail.xml</b>
 */
public final class CommonViewStatusFailBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot, so callers receive the layout's top-level
     * LinearLayout without a separate field.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final QMUIFrameLayout btnRetryLoad;

    @NonNull
    public final ImageView consultLoadingIcon;

    /**
     * Private, so every instance comes from bind after both children were found.
     */
    private CommonViewStatusFailBinding(@NonNull LinearLayout rootView,
        @NonNull QMUIFrameLayout btnRetryLoad, @NonNull ImageView consultLoadingIcon) {
        this.rootView = rootView;
        this.btnRetryLoad = btnRetryLoad;
        this.consultLoadingIcon = consultLoadingIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached; the caller adds getRoot where needed.
     */
    @NonNull
    public static CommonViewStatusFailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonViewStatusFailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent with attach false lets the inflater build layout params from the parent
        // while the add happens below; attachToParent true requires a non-null parent or addView
        // throws.
        View root = inflater.inflate(R.layout.common_view_status_fail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonViewStatusFailBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so after a break it identifies the absent view.
        int id;
        missingId: {
            id = R.id.btn_retry_load;
            QMUIFrameLayout btnRetryLoad = ViewBindings.findChildViewById(rootView, id);
            if (btnRetryLoad == null) {
                break missingId;
            }

            id = R.id.consult_loading_icon;
            ImageView consultLoadingIcon = ViewBindings.findChildViewById(rootView, id);
            if (consultLoadingIcon == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout, independently
            // of the id checks.
            return new CommonViewStatusFailBinding((LinearLayout) rootView, btnRetryLoad,
                consultLoadingIcon);
        }
        // Turns the integer id into its resource name for the message, so an absent retry button
        // reports the name of btn_retry_load.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
