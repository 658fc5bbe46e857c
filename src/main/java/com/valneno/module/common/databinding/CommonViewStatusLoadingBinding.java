/*
 * Wraps the loading-status layout, a LinearLayout root with a single TextView, in a typed holder.
 * Both inflate overloads inflate common_view_status_loading and pass the root to bind. bind looks
 * up the text view by id and either returns the holder or throws a NullPointerException naming
 * that id.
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

/**
 * View binding for layout <b>common_view_status_loading.xml</b>
 */
public final class CommonViewStatusLoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView loadingTextView;

    /**
     * Reached only from bind, after the text view lookup succeeded.
     */
    private CommonViewStatusLoadingBinding(@NonNull LinearLayout rootView,
        @NonNull TextView loadingTextView) {
        this.rootView = rootView;
        this.loadingTextView = loadingTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonViewStatusLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the caller must place getRoot into a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonViewStatusLoadingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_view_status_loading, parent, false);
        // A null parent combined with attachToParent true fails here at addView, so attaching
        // needs a real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonViewStatusLoadingBinding bind(@NonNull View rootView) {
        int id;
        // With one child checked, the only early exit from this block is for loading_text_view.
        missingId: {
            id = R.id.loading_text_view;
            TextView loadingTextView = ViewBindings.findChildViewById(rootView, id);
            if (loadingTextView == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type fails this cast rather than the
            // id check.
            return new CommonViewStatusLoadingBinding((LinearLayout) rootView, loadingTextView);
        }
        // getResourceName maps the numeric id back to its declared name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
