/*
 * Binds the jd_msg_view_video_consult_control_btn layout by inflating it into a required parent
 * and treating that parent as the root. bind then finds the AppCompatImageView icon and the
 * QMUIAlphaTextView name label beneath it, failing on the first that is missing. The container
 * passed in is therefore what getRoot returns.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

public final class JdMsgViewVideoConsultControlBtnBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView ivControlBtnIcon;

    @NonNull
    public final QMUIAlphaTextView tvControlBtnName;

    private JdMsgViewVideoConsultControlBtnBinding(@NonNull View rootView,
            @NonNull AppCompatImageView ivControlBtnIcon,
            @NonNull QMUIAlphaTextView tvControlBtnName) {
        this.rootView = rootView;
        this.ivControlBtnIcon = ivControlBtnIcon;
        this.tvControlBtnName = tvControlBtnName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static JdMsgViewVideoConsultControlBtnBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The null check guards both later uses of parent, as attach target and as bind root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, this inflate attaches the content to parent.
        inflater.inflate(R.layout.jd_msg_view_video_consult_control_btn, parent);
        // Searching parent means views with matching ids that were already in it before inflation
        // are also matched.
        return bind(parent);
    }

    @NonNull
    public static JdMsgViewVideoConsultControlBtnBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        missingId: {
            id = R.id.ivControlBtnIcon;
            AppCompatImageView ivControlBtnIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivControlBtnIcon == null) {
                break missingId;
            }

            id = R.id.tvControlBtnName;
            QMUIAlphaTextView tvControlBtnName = ViewBindings.findChildViewById(rootView, id);
            if (tvControlBtnName == null) {
                break missingId;
            }

            return new JdMsgViewVideoConsultControlBtnBinding(rootView, ivControlBtnIcon,
                    tvControlBtnName);
        }
        // If the icon is missing, the message names ivControlBtnIcon even when the label is also
        // absent, since the icon is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
