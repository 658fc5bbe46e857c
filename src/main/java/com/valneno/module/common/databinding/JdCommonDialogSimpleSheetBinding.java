/*
 * Holds the views of the simple sheet layout, whose root is a skinned linear layout. inflate
 * builds the layout without attaching it, adds it to the parent only when asked, and hands the
 * root to bind. bind finds each required child by id in a fixed order. The first one missing
 * aborts the lookup and throws with that id's resource name; otherwise every field holds a found
 * view.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

/**
 * View binding for layout <b>jd_common_dialog_simple_sheet.xml</b>
 */
public final class JdCommonDialogSimpleSheetBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinButtonView bottomButton;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final QSSkinLinearLayout sheetRootContent;

  @NonNull
  public final QSSkinTextView titleView;

  private JdCommonDialogSimpleSheetBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinButtonView bottomButton, @NonNull FrameLayout contentLayout,
      @NonNull QSSkinLinearLayout sheetRootContent, @NonNull QSSkinTextView titleView) {
    this.rootView = rootView;
    this.bottomButton = bottomButton;
    this.contentLayout = contentLayout;
    this.sheetRootContent = sheetRootContent;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonDialogSimpleSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonDialogSimpleSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand means bind always gets the layout root, never
    // the parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.jd_common_dialog_simple_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonDialogSimpleSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still naming the missing view,
    // for the error built after it.
    missingId: {
      id = R.id.bottomButton;
      QSSkinButtonView bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root itself serves as sheetRootContent, so it needs no lookup. This cast and the one
      // below require the root to be a QSSkinLinearLayout.
      QSSkinLinearLayout sheetRootContent = (QSSkinLinearLayout) rootView;

      id = R.id.titleView;
      QSSkinTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new JdCommonDialogSimpleSheetBinding((QSSkinLinearLayout) rootView, bottomButton,
      contentLayout, sheetRootContent, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
