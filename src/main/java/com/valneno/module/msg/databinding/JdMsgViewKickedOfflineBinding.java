/*
 * Binds the jd_msg_view_kicked_offline layout, a LinearLayout root with a QSSkinButtonView and a
 * TextView. inflate creates the tree, attaches it if asked, then calls bind. bind requires both
 * children and fails with the id of the first one missing. Callers reach the two views through the
 * public fields once a binding exists.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.open.qskit.skin.view.QSSkinButtonView;

public final class JdMsgViewKickedOfflineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final QSSkinButtonView jdMsgLoginView;

    @NonNull
    public final TextView jdMsgTipView;

    private JdMsgViewKickedOfflineBinding(@NonNull LinearLayout rootView,
            @NonNull QSSkinButtonView jdMsgLoginView, @NonNull TextView jdMsgTipView) {
        this.rootView = rootView;
        this.jdMsgLoginView = jdMsgLoginView;
        this.jdMsgTipView = jdMsgTipView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JdMsgViewKickedOfflineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdMsgViewKickedOfflineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the LinearLayout root, which bind then
        // casts. The parent only supplies layout params here.
        View root = inflater.inflate(R.layout.jd_msg_view_kicked_offline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JdMsgViewKickedOfflineBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        // The button is checked before the tip text, so if both are absent the error names
        // jd_msg_login_view.
        missingId: {
            id = R.id.jd_msg_login_view;
            QSSkinButtonView jdMsgLoginView = ViewBindings.findChildViewById(rootView, id);
            if (jdMsgLoginView == null) {
                break missingId;
            }

            id = R.id.jd_msg_tip_view;
            TextView jdMsgTipView = ViewBindings.findChildViewById(rootView, id);
            if (jdMsgTipView == null) {
                break missingId;
            }

            // Reached only after both lookups return non-null. A root that is not a LinearLayout
            // fails the cast.
            return new JdMsgViewKickedOfflineBinding((LinearLayout) rootView, jdMsgLoginView,
                    jdMsgTipView);
        }
        // The resolved name has the form package:id/entry, for example ending in
        // id/jd_msg_tip_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
