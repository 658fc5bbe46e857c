/*
 * Binds the jd_msg_list_view_customer layout and exposes only its root LinearLayout. Both inflate
 * overloads end in bind, which checks the root for null and wraps it.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneno.module.msg.R;

public final class JdMsgListViewCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private JdMsgListViewCustomerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgListViewCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgListViewCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using parent only for layout params. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.jd_msg_list_view_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgListViewCustomerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups are done. Throws ClassCastException if the root is not a LinearLayout.
    return new JdMsgListViewCustomerBinding((LinearLayout) rootView);
  }
}
