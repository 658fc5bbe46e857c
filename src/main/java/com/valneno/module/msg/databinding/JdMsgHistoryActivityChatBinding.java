/*
 * Binds the history chat screen layout to typed fields: a LinearLayout root that holds a
 * ViewPager2 and a QMUITabSegment2. The inflate overloads inflate the layout and call bind. bind
 * finds the pager and then the tab view, and returns a binding only when both exist; otherwise it
 * throws a NullPointerException naming the missing id.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.valneno.module.msg.R;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2;

/**
 * @noinspection ALL
 */
public final class JdMsgHistoryActivityChatBinding implements ViewBinding {
    /**
     * Private root, returned typed as LinearLayout by getRoot to match the cast in bind.
     */
    private final LinearLayout rootView;

    public final ViewPager2 jdMsgPagerView;

    public final QMUITabSegment2 jdMsgTabView;

    private JdMsgHistoryActivityChatBinding(LinearLayout rootView, ViewPager2 jdMsgPagerView,
            QMUITabSegment2 jdMsgTabView) {
        this.rootView = rootView;
        this.jdMsgPagerView = jdMsgPagerView;
        this.jdMsgTabView = jdMsgTabView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static JdMsgHistoryActivityChatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JdMsgHistoryActivityChatBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater gets parent only for layout params. Attaching is done through addView so
        // that the layout root is returned, and parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.jd_msg_history_activity_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static JdMsgHistoryActivityChatBinding bind(View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // The pager is checked first, so with both views absent the message names
            // jd_msg_pager_view.
            id = R.id.jd_msg_pager_view;
            ViewPager2 jdMsgPagerView = ViewBindings.findChildViewById(rootView, id);
            if (jdMsgPagerView == null) {
                break missingId;
            }

            id = R.id.jd_msg_tab_view;
            QMUITabSegment2 jdMsgTabView = ViewBindings.findChildViewById(rootView, id);
            if (jdMsgTabView == null) {
                break missingId;
            }

            // Throws ClassCastException here if the root is not a LinearLayout.
            return new JdMsgHistoryActivityChatBinding((LinearLayout) rootView, jdMsgPagerView,
                    jdMsgTabView);
        }
        // Maps the id left by the failed step to its package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
