/*
 * Wraps the jd_common_dialog_sheet_text layout, whose root is a NestedScrollView holding one
 * LinearLayout, and exposes both as typed fields. inflate creates the views, and bind fills the
 * fields or throws if textLayout is absent.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;

public final class JdCommonDialogSheetTextBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout textLayout;

  private JdCommonDialogSheetTextBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonDialogSheetTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonDialogSheetTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // attaching the view. The add happens below only when requested, and requesting it with a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.jd_common_dialog_sheet_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonDialogSheetTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.textLayout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // The cast assumes the view handed to bind is a NestedScrollView; any other root type throws
      // ClassCastException here.
      return new JdCommonDialogSheetTextBinding((NestedScrollView) rootView, textLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
