/*
 * Binds the jd_dialog_column_pub_progress layout, which has a QSSkinLinearLayout root, to a
 * QMUILoadingView and a text view. Inflation passes the new root to bind, which finds loading_view
 * and then tvLoadText. If either is absent, bind throws a NullPointerException carrying the
 * missing view's resource name.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public final class JdDialogColumnPubProgressBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QMUILoadingView loadingView;

  @NonNull
  public final AppCompatTextView tvLoadText;

  /**
   * Reached only from bind, once both children exist.
   */
  private JdDialogColumnPubProgressBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QMUILoadingView loadingView, @NonNull AppCompatTextView tvLoadText) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.tvLoadText = tvLoadText;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdDialogColumnPubProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdDialogColumnPubProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is left to the explicit addView, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.jd_dialog_column_pub_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdDialogColumnPubProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // A missing loading_view leaves id at R.id.loading_view, so tvLoadText is never searched.
    missingId: {
      id = R.id.loading_view;
      QMUILoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tvLoadText;
      AppCompatTextView tvLoadText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadText == null) {
        break missingId;
      }

      return new JdDialogColumnPubProgressBinding((QSSkinLinearLayout) rootView, loadingView,
          tvLoadText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first child found missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
