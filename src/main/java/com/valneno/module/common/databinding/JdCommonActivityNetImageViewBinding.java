/*
 * Holds typed references into the network image viewer layout: a ConstraintLayout root containing
 * a close icon, a text hint and a QMUIViewPager. Callers get an instance from inflate, which
 * inflates jd_common_activity_net_image_view and delegates to bind, or by calling bind on an
 * existing root. bind checks iv_close, tvNetImageNumHint and vpNetImages in that order. It throws
 * a NullPointerException carrying the resource name of the first view it does not find, and
 * otherwise returns the holder.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;

/**
 * View binding for layout <b>jd_common_activity_net_image_view.xml</b>
 */
public final class JdCommonActivityNetImageViewBinding implements ViewBinding {
    /**
     * Kept private; getRoot returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatTextView tvNetImageNumHint;

    @NonNull
    public final QMUIViewPager vpNetImages;

    /**
     * Only bind calls this, once all three children are found.
     */
    private JdCommonActivityNetImageViewBinding(@NonNull ConstraintLayout rootView,
        @NonNull AppCompatImageView ivClose, @NonNull AppCompatTextView tvNetImageNumHint,
        @NonNull QMUIViewPager vpNetImages) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvNetImageNumHint = tvNetImageNumHint;
        this.vpNetImages = vpNetImages;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JdCommonActivityNetImageViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent; the caller attaches getRoot.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdCommonActivityNetImageViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while attach stays false; attachToParent true with a
        // null parent throws at addView.
        View root = inflater.inflate(R.layout.jd_common_activity_net_image_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JdCommonActivityNetImageViewBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the message after a break names the absent view.
        int id;
        missingId: {
            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // Ids mix styles: iv_close maps to field ivClose, while this id and vpNetImages are
            // used as written.
            id = R.id.tvNetImageNumHint;
            AppCompatTextView tvNetImageNumHint = ViewBindings.findChildViewById(rootView, id);
            if (tvNetImageNumHint == null) {
                break missingId;
            }

            // Checked last, so it is reached only when the close icon and hint both exist.
            id = R.id.vpNetImages;
            QMUIViewPager vpNetImages = ViewBindings.findChildViewById(rootView, id);
            if (vpNetImages == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails here with ClassCastException.
            return new JdCommonActivityNetImageViewBinding((ConstraintLayout) rootView, ivClose,
                tvNetImageNumHint, vpNetImages);
        }
        // For example, an absent pager yields the resource name of vpNetImages in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
