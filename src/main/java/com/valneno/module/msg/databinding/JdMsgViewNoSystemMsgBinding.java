/*
 * Binds the jd_msg_view_no_system_msg layout, a LinearLayout root with one required
 * AppCompatTextView exposed as tvNoDataText. inflate produces the root and passes it to bind. bind
 * looks the text view up by id and throws NullPointerException naming the id if it is absent.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;

public final class JdMsgViewNoSystemMsgBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView tvNoDataText;

    private JdMsgViewNoSystemMsgBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatTextView tvNoDataText) {
        this.rootView = rootView;
        this.tvNoDataText = tvNoDataText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JdMsgViewNoSystemMsgBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root with no layout params from a parent, so the caller must attach
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdMsgViewNoSystemMsgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps root as the inflated LinearLayout rather than parent.
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.jd_msg_view_no_system_msg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JdMsgViewNoSystemMsgBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        missingId: {
            id = R.id.tvNoDataText;
            AppCompatTextView tvNoDataText = ViewBindings.findChildViewById(rootView, id);
            if (tvNoDataText == null) {
                break missingId;
            }

            // The LinearLayout cast throws ClassCastException for any other root type.
            return new JdMsgViewNoSystemMsgBinding((LinearLayout) rootView, tvNoDataText);
        }
        // With a single lookup, the message can only name tvNoDataText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
