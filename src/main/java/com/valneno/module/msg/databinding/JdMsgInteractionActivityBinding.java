package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.valneno.smileback.common.view.StatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * @noinspection ALL
 */
public final class JdMsgInteractionActivityBinding implements ViewBinding {
    /**
     * Root of jd_msg_interaction_activity. bind casts to FrameLayout, so the layout must keep a
     * FrameLayout at its top.
     */
    private final FrameLayout rootView;

    public final RecyclerView jdMsgRecyclerView;

    public final SmartRefreshLayout jdMsgRefreshView;

    public final StatusView jdMsgStatusView;

    private JdMsgInteractionActivityBinding(FrameLayout rootView, RecyclerView jdMsgRecyclerView,
            SmartRefreshLayout jdMsgRefreshView, StatusView jdMsgStatusView) {
        this.rootView = rootView;
        this.jdMsgRecyclerView = jdMsgRecyclerView;
        this.jdMsgRefreshView = jdMsgRefreshView;
        this.jdMsgStatusView = jdMsgStatusView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static JdMsgInteractionActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attach false and adds the root itself when asked. This means bind
     * receives the new root even when a parent is given. A null parent with true fails at addView.
     */
    public static JdMsgInteractionActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.jd_msg_interaction_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The recycler, refresh and status views are all required and are looked up in that order. The
     * first one not found ends binding with a NullPointerException naming its id.
     */
    public static JdMsgInteractionActivityBinding bind(View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.jd_msg_recycler_view;
            RecyclerView jdMsgRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (jdMsgRecyclerView == null) {
                break missingId;
            }

            id = R.id.jd_msg_refresh_view;
            SmartRefreshLayout jdMsgRefreshView = ViewBindings.findChildViewById(rootView, id);
            if (jdMsgRefreshView == null) {
                break missingId;
            }

            id = R.id.jd_msg_status_view;
            StatusView jdMsgStatusView = ViewBindings.findChildViewById(rootView, id);
            if (jdMsgStatusView == null) {
                break missingId;
            }

            // The cast happens only after all three children are found, so a wrong root type is
            // reported only when the layout is otherwise complete.
            return new JdMsgInteractionActivityBinding((FrameLayout) rootView, jdMsgRecyclerView,
                    jdMsgRefreshView, jdMsgStatusView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
