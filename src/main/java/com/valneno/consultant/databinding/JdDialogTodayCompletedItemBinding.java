/*
 * Binds the jd_dialog_today_completed_item layout, with a QSSkinLinearLayout root, to six
 * children: a QSSkinButtonView, a QSSkinRadiusImageView and four TextViews. Both inflate methods
 * end in bind, which searches for each child by id in a fixed order. The first missing child stops
 * the search and becomes the subject of a NullPointerException, so a returned binding never holds
 * a null view.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinRadiusImageView;

public final class JdDialogTodayCompletedItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. Its type is fixed by the cast in bind.
   */
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinButtonView btnAddRecord;

  @NonNull
  public final QSSkinRadiusImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimes;

  @NonNull
  public final TextView tvUserId;

  /**
   * Only bind calls this, after all six lookups succeed. It stores the views without checks.
   */
  private JdDialogTodayCompletedItemBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinButtonView btnAddRecord, @NonNull QSSkinRadiusImageView ivAvatar,
      @NonNull TextView tvName, @NonNull TextView tvTime, @NonNull TextView tvTimes,
      @NonNull TextView tvUserId) {
    this.rootView = rootView;
    this.btnAddRecord = btnAddRecord;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvTimes = tvTimes;
    this.tvUserId = tvUserId;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdDialogTodayCompletedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, giving a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdDialogTodayCompletedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attachment is done separately so that
    // bind receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.jd_dialog_today_completed_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdDialogTodayCompletedItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // tvTime and tvTimes are separate ids. If only tvTimes is missing, four lookups succeed, id is
    // R.id.tvTimes at the break, and tvUserId is never searched.
    missingId: {
      id = R.id.btnAddRecord;
      QSSkinButtonView btnAddRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnAddRecord == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      QSSkinRadiusImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTimes;
      TextView tvTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvTimes == null) {
        break missingId;
      }

      id = R.id.tvUserId;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a QSSkinLinearLayout, even when all
      // six children exist.
      return new JdDialogTodayCompletedItemBinding((QSSkinLinearLayout) rootView, btnAddRecord,
          ivAvatar, tvName, tvTime, tvTimes, tvUserId);
    }
    // id holds the first missing id here, turned into a name such as
    // "com.valneno.consultant:id/tvUserId".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
