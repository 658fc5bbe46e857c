/*
 * Binds the empty-data status layout: a LinearLayout root with an ImageView and a TextView.
 * inflate builds the tree from common_view_status_no_data and hands it to bind. bind looks up the
 * image first and the text second, stops at the first it does not find, and reports that id in a
 * NullPointerException. A successful bind returns a holder whose references never change
 * afterwards.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;

/**
 * View binding for layout <b>common_view_status_no_data.xml</b>
 */
public final class CommonViewStatusNoDataBinding implements ViewBinding {
    /**
     * Returned by getRoot; the two public fields are its descendants.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView noDataImageView;

    @NonNull
    public final TextView noDataTextView;

    /**
     * Private so instances exist only after bind has found both views.
     */
    private CommonViewStatusNoDataBinding(@NonNull LinearLayout rootView,
        @NonNull ImageView noDataImageView, @NonNull TextView noDataTextView) {
        this.rootView = rootView;
        this.noDataImageView = noDataImageView;
        this.noDataTextView = noDataTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonViewStatusNoDataBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent, leaving placement to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonViewStatusNoDataBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used for layout params only; attaching is done separately below and needs
        // parent non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.common_view_status_no_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonViewStatusNoDataBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the block's exit path knows which view was absent.
        int id;
        missingId: {
            id = R.id.no_data_image_view;
            ImageView noDataImageView = ViewBindings.findChildViewById(rootView, id);
            if (noDataImageView == null) {
                break missingId;
            }

            // Reached only when the image exists; if both views were absent, the error names
            // no_data_image_view because it is checked first.
            id = R.id.no_data_text_view;
            TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
            if (noDataTextView == null) {
                break missingId;
            }

            // Throws ClassCastException when the root is not a LinearLayout.
            return new CommonViewStatusNoDataBinding((LinearLayout) rootView, noDataImageView,
                noDataTextView);
        }
        // Converts the numeric id to its resource name to build the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
