/*
 * Binds the jd_dialog_today_completed layout to its LinearLayout root and five children: a
 * QSSkinButtonView, a RecyclerView and three TextViews. The inflate methods build the tree and
 * call bind, which finds btnClose, recyclerView, tvDate, tvSelectOther and tvTotal in that order.
 * bind either returns a binding holding all of them or throws a NullPointerException naming the
 * first missing id.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinButtonView;

public final class JdDialogTodayCompletedBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout, matching the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QSSkinButtonView btnClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSelectOther;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private, so instances come only from bind, with every view already found.
   */
  private JdDialogTodayCompletedBinding(@NonNull LinearLayout rootView,
      @NonNull QSSkinButtonView btnClose, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvDate, @NonNull TextView tvSelectOther, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.recyclerView = recyclerView;
    this.tvDate = tvDate;
    this.tvSelectOther = tvSelectOther;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdDialogTodayCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdDialogTodayCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the new root. With attachToParent true, the
    // given parent must not be null, since addView runs on it next.
    View root = inflater.inflate(R.layout.jd_dialog_today_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdDialogTodayCompletedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // For example, with tvDate absent, btnClose and recyclerView are found, id is R.id.tvDate at
    // the break, and the last two lookups are skipped.
    missingId: {
      id = R.id.btnClose;
      QSSkinButtonView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvSelectOther;
      TextView tvSelectOther = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectOther == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new JdDialogTodayCompletedBinding((LinearLayout) rootView, btnClose, recyclerView,
          tvDate, tvSelectOther, tvTotal);
    }
    // Resolves the id left by the break into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
