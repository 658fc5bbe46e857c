/*
 * Binds the jd_msg_search_item_title layout, a LinearLayout root holding a skinned spacer view and
 * a title text view. inflate creates the layout, and bind finds both children by id and throws if
 * either is missing, so callers get only complete bindings.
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
import com.open.qskit.skin.view.QSSkinView;

public final class JdMsgSearchItemTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The layout element with this id must be a QSSkinView or a subclass; otherwise the assignment
   * of the lookup result in bind fails with ClassCastException.
   */
  @NonNull
  public final QSSkinView spaceView;

  @NonNull
  public final TextView titleView;

  private JdMsgSearchItemTitleBinding(@NonNull LinearLayout rootView,
      @NonNull QSSkinView spaceView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.spaceView = spaceView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgSearchItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgSearchItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.jd_msg_search_item_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgSearchItemTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.spaceView;
      QSSkinView spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; binding any other root type throws.
      return new JdMsgSearchItemTitleBinding((LinearLayout) rootView, spaceView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
