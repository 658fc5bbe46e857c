/*
 * Binds the user card dialog layout to typed fields, so callers reach its fourteen child views
 * without doing their own lookups. Either inflate overload inflates the layout and passes the new
 * root to bind. bind looks up each required child by id in a fixed order and builds the instance
 * through the private constructor only when every child is found. The first absent child ends the
 * lookup and its resource name goes into a NullPointerException, so a partly bound object is never
 * returned. All fields are final and set once, so an instance stays tied to one inflated tree.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinRadiusImageView;

/**
 * @noinspection ALL
 */
public final class JdMsgDialogUserCardBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is typed LinearLayout because bind casts
     * the layout root to that type.
     */
    private final LinearLayout rootView;

    public final QSSkinButtonView callView;

    public final QSSkinButtonView closeView;

    public final TextView copyView;

    public final TextView emailView;

    public final QSSkinButtonView enterpriseListView;

    public final TextView enterpriseView;

    public final TextView idView;

    public final TextView identityView;

    public final QSSkinFrameLayout imageLayout;

    public final QSSkinRadiusImageView imageView;

    public final TextView nameView;

    public final TextView onlineView;

    public final TextView phoneView;

    public final TextView settledView;

    /**
     * Only bind calls this, and only after every argument has been found non-null, so each public
     * field holds a view from the same tree.
     */
    private JdMsgDialogUserCardBinding(LinearLayout rootView, QSSkinButtonView callView,
            QSSkinButtonView closeView, TextView copyView, TextView emailView,
            QSSkinButtonView enterpriseListView, TextView enterpriseView, TextView idView,
            TextView identityView, QSSkinFrameLayout imageLayout, QSSkinRadiusImageView imageView,
            TextView nameView, TextView onlineView, TextView phoneView, TextView settledView) {
        this.rootView = rootView;
        this.callView = callView;
        this.closeView = closeView;
        this.copyView = copyView;
        this.emailView = emailView;
        this.enterpriseListView = enterpriseListView;
        this.enterpriseView = enterpriseView;
        this.idView = idView;
        this.identityView = identityView;
        this.imageLayout = imageLayout;
        this.imageView = imageView;
        this.nameView = nameView;
        this.onlineView = onlineView;
        this.phoneView = phoneView;
        this.settledView = settledView;
    }

    /**
     * Returns LinearLayout rather than View, so callers can use the root as that layout without a
     * cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's own layout attributes are not turned into LayoutParams until the
     * view is added somewhere.
     */
    public static JdMsgDialogUserCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because addView is called on it.
     */
    public static JdMsgDialogUserCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params from parent while
        // still returning the layout root rather than parent. This is why attaching is done by
        // hand just below.
        View root = inflater.inflate(R.layout.jd_msg_dialog_user_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Can also bind a tree of this layout that was inflated elsewhere. It throws
     * NullPointerException naming the first missing id, and ClassCastException if rootView is not
     * a LinearLayout.
     */
    public static JdMsgDialogUserCardBinding bind(View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // Lookups follow the field order, and each step stores id before it searches. If
            // closeView and phoneView were both missing, only closeView would be named, because
            // the search stops at the first gap.
            id = R.id.callView;
            QSSkinButtonView callView = ViewBindings.findChildViewById(rootView, id);
            if (callView == null) {
                break missingId;
            }

            id = R.id.closeView;
            QSSkinButtonView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = R.id.copyView;
            TextView copyView = ViewBindings.findChildViewById(rootView, id);
            if (copyView == null) {
                break missingId;
            }

            id = R.id.emailView;
            TextView emailView = ViewBindings.findChildViewById(rootView, id);
            if (emailView == null) {
                break missingId;
            }

            id = R.id.enterpriseListView;
            QSSkinButtonView enterpriseListView = ViewBindings.findChildViewById(rootView, id);
            if (enterpriseListView == null) {
                break missingId;
            }

            id = R.id.enterpriseView;
            TextView enterpriseView = ViewBindings.findChildViewById(rootView, id);
            if (enterpriseView == null) {
                break missingId;
            }

            id = R.id.idView;
            TextView idView = ViewBindings.findChildViewById(rootView, id);
            if (idView == null) {
                break missingId;
            }

            id = R.id.identityView;
            TextView identityView = ViewBindings.findChildViewById(rootView, id);
            if (identityView == null) {
                break missingId;
            }

            id = R.id.imageLayout;
            QSSkinFrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageLayout == null) {
                break missingId;
            }

            id = R.id.imageView;
            QSSkinRadiusImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.nameView;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.onlineView;
            TextView onlineView = ViewBindings.findChildViewById(rootView, id);
            if (onlineView == null) {
                break missingId;
            }

            id = R.id.phoneView;
            TextView phoneView = ViewBindings.findChildViewById(rootView, id);
            if (phoneView == null) {
                break missingId;
            }

            id = R.id.settledView;
            TextView settledView = ViewBindings.findChildViewById(rootView, id);
            if (settledView == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded; this cast is why the layout root
            // must be a LinearLayout.
            return new JdMsgDialogUserCardBinding((LinearLayout) rootView, callView, closeView,
                    copyView, emailView, enterpriseListView, enterpriseView, idView, identityView,
                    imageLayout, imageView, nameView, onlineView, phoneView, settledView);
        }
        // Turns the numeric id left by the failed step into its package:id/name form, so the
        // message does not carry a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
