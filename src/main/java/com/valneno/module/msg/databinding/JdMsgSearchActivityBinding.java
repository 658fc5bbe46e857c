/*
 * Binds the jd_msg_search_activity layout and exposes eleven child views. These are back and clear
 * image views, an input field, a search text view, a RecyclerView, a SmartRefreshLayout, a no-data
 * container, a status bar, a conversation name view and two search bar layouts. inflate builds the
 * hierarchy, detached by default, and passes it to bind. bind resolves each child by ID in
 * declaration order and builds the instance only when all of them are found. Callers read the
 * final fields directly; the instance holds no state beyond these references.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.open.qskit.skin.view.QSSkinEditText;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.view.QSStatusBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class JdMsgSearchActivityBinding implements ViewBinding {
  /**
   * The root must be a ConstraintLayout, because bind casts to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinImageView backView;

  @NonNull
  public final QSSkinImageView clearView;

  @NonNull
  public final TextView conversationNameView;

  @NonNull
  public final QSSkinEditText inputView;

  @NonNull
  public final QSSkinLinearLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutSearchBar;

  @NonNull
  public final LinearLayout noDataView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshView;

  @NonNull
  public final QSSkinTextView searchView;

  @NonNull
  public final QSStatusBar statusBar;

  /**
   * Private, so instances come only from bind, with every reference already checked.
   */
  private JdMsgSearchActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinImageView backView, @NonNull QSSkinImageView clearView,
      @NonNull TextView conversationNameView, @NonNull QSSkinEditText inputView,
      @NonNull QSSkinLinearLayout layoutSearch, @NonNull LinearLayout layoutSearchBar,
      @NonNull LinearLayout noDataView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshView, @NonNull QSSkinTextView searchView,
      @NonNull QSStatusBar statusBar) {
    this.rootView = rootView;
    this.backView = backView;
    this.clearView = clearView;
    this.conversationNameView = conversationNameView;
    this.inputView = inputView;
    this.layoutSearch = layoutSearch;
    this.layoutSearchBar = layoutSearchBar;
    this.noDataView = noDataView;
    this.recyclerView = recyclerView;
    this.refreshView = refreshView;
    this.searchView = searchView;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params from a container until it is
    // attached somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMsgSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, but attaching is done separately below.
    View root = inflater.inflate(R.layout.jd_msg_search_activity, parent, false);
    // addView is called on parent, so parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMsgSearchActivityBinding bind(@NonNull View rootView) {
    // Holds the last ID tried; after a break it identifies the missing view.
    int id;
    // Eleven lookups run in order. The first null breaks out and skips the rest, while success
    // returns from inside the block.
    missingId: {
      id = R.id.backView;
      QSSkinImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.clearView;
      QSSkinImageView clearView = ViewBindings.findChildViewById(rootView, id);
      if (clearView == null) {
        break missingId;
      }

      id = R.id.conversationNameView;
      TextView conversationNameView = ViewBindings.findChildViewById(rootView, id);
      if (conversationNameView == null) {
        break missingId;
      }

      id = R.id.inputView;
      QSSkinEditText inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      QSSkinLinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layoutSearchBar;
      LinearLayout layoutSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchBar == null) {
        break missingId;
      }

      id = R.id.noDataView;
      LinearLayout noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }

      // recyclerView and refreshView are each looked up from rootView's descendants, so how they
      // are nested in the layout does not affect bind.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshView;
      SmartRefreshLayout refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }

      id = R.id.searchView;
      QSSkinTextView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.statusBar;
      QSStatusBar statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // All views were found. Throws ClassCastException if rootView is not a ConstraintLayout.
      return new JdMsgSearchActivityBinding((ConstraintLayout) rootView, backView, clearView,
          conversationNameView, inputView, layoutSearch, layoutSearchBar, noDataView, recyclerView,
          refreshView, searchView, statusBar);
    }
    // Example: if every view up to noDataView is found but recyclerView is missing, id equals
    // R.id.recyclerView. getResourceName then returns that resource's full name, and the
    // NullPointerException message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
