/*
 * Binds the jd_main_mine_item_popup layout: a LinearLayout root holding a QSSkinTextView and a
 * plain View. inflate builds the tree and delegates to bind. bind resolves both children by id and
 * throws a NullPointerException naming the first id it cannot find. The resulting holder keeps
 * final, non-null references, and getRoot returns the LinearLayout.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMainMineItemPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QSSkinTextView tvMenuName;

  @NonNull
  public final View vLine;

  private JdMainMineItemPopupBinding(@NonNull LinearLayout rootView,
      @NonNull QSSkinTextView tvMenuName, @NonNull View vLine) {
    this.rootView = rootView;
    this.tvMenuName = tvMenuName;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater only reads layout params from parent.
    // Attaching then happens here, which requires a non-null parent.
    View root = inflater.inflate(R.layout.jd_main_mine_item_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemPopupBinding bind(@NonNull View rootView) {
    int id;
    // tv_menu_name is checked before v_line, so if both are missing the message names
    // tv_menu_name. id is reassigned before each lookup so the message names the one that failed.
    missingId: {
      id = R.id.tv_menu_name;
      QSSkinTextView tvMenuName = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuName == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new JdMainMineItemPopupBinding((LinearLayout) rootView, tvMenuName, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
