/*
 * Inflates or wraps the jd_main_mine_item_community layout, holding its root QSSkinLinearLayout,
 * again published as layoutSupervision, plus a RecyclerView and a title text view found by ID.
 * Both inflate overloads end in bind, which either returns a fully populated binding or throws a
 * NullPointerException naming the absent ID.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdMainMineItemCommunityBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinLinearLayout layoutSupervision;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final QSSkinTextView tvTitle;

  private JdMainMineItemCommunityBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinLinearLayout layoutSupervision, @NonNull RecyclerView rvList,
      @NonNull QSSkinTextView tvTitle) {
    this.rootView = rootView;
    this.layoutSupervision = layoutSupervision;
    this.rvList = rvList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; adding to it happens separately and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.jd_main_mine_item_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemCommunityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first and sets no id; that is fine because every break below follows an
      // assignment to id, so id is always set when the throw runs.
      QSSkinLinearLayout layoutSupervision = (QSSkinLinearLayout) rootView;

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      QSSkinTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // layoutSupervision and the root argument are the same object, passed twice so both getRoot
      // and the public field return it.
      return new JdMainMineItemCommunityBinding((QSSkinLinearLayout) rootView, layoutSupervision,
          rvList, tvTitle);
    }
    // Example: if rv_list is missing, the first check breaks with id set to R.id.rv_list, tv_title
    // is never searched for, and the message ends with ":id/rv_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
