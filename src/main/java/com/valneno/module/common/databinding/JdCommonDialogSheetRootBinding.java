/*
 * Binds the views of the jd_common_dialog_sheet_root layout into typed final fields, so callers
 * reach them without doing their own id lookups. The layout is inflated straight into a
 * caller-supplied parent, and that parent becomes the binding's root. inflate hands off to bind,
 * which finds all eight child views by id. bind either builds the binding with every reference
 * filled or throws, naming the first id it could not find.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdCommonDialogSheetRootBinding implements ViewBinding {
  /**
   * Holds the view that bind received; after inflate this is the caller's parent, not a view the
   * layout created.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout closeLayout;

  @NonNull
  public final QSSkinTextView closeView;

  @NonNull
  public final QSSkinButtonView commitView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final QSSkinFrameLayout dragLayout;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final View titleLineView;

  @NonNull
  public final TextView titleView;

  private JdCommonDialogSheetRootBinding(@NonNull View rootView,
      @NonNull LinearLayout closeLayout, @NonNull QSSkinTextView closeView,
      @NonNull QSSkinButtonView commitView, @NonNull FrameLayout contentLayout,
      @NonNull QSSkinFrameLayout dragLayout, @NonNull FrameLayout titleLayout,
      @NonNull View titleLineView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.closeLayout = closeLayout;
    this.closeView = closeView;
    this.commitView = commitView;
    this.contentLayout = contentLayout;
    this.dragLayout = dragLayout;
    this.titleLayout = titleLayout;
    this.titleLineView = titleLineView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonDialogSheetRootBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are added directly into it, and bind then
    // searches it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the new views to parent, and its
    // return value is ignored because the binding is rooted at parent.
    inflater.inflate(R.layout.jd_common_dialog_sheet_root, parent);
    return bind(parent);
  }

  @NonNull
  public static JdCommonDialogSheetRootBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block is one shared failure exit: each lookup that finds nothing breaks out
    // with id still set to the id it tried. Only a full pass reaches the return. Lookups run in
    // the listed order, so if closeLayout is found but closeView is not, the reported id is
    // closeView.
    missingId: {
      id = R.id.closeLayout;
      LinearLayout closeLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeLayout == null) {
        break missingId;
      }

      id = R.id.closeView;
      QSSkinTextView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.commitView;
      QSSkinButtonView commitView = ViewBindings.findChildViewById(rootView, id);
      if (commitView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dragLayout;
      QSSkinFrameLayout dragLayout = ViewBindings.findChildViewById(rootView, id);
      if (dragLayout == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleLineView;
      View titleLineView = ViewBindings.findChildViewById(rootView, id);
      if (titleLineView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new JdCommonDialogSheetRootBinding(rootView, closeLayout, closeView, commitView,
          contentLayout, dragLayout, titleLayout, titleLineView, titleView);
    }
    // getResourceName turns the int id into its resource name, so the message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
