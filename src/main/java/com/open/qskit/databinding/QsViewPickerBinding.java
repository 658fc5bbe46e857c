/*
 * Binds the qs_view_picker layout, whose views are inflated directly into a caller-supplied
 * parent, and that parent then serves as the root. inflate attaches the layout into the parent and
 * calls bind on the parent itself. bind then finds the RecyclerView and five QSSkinView children
 * under it. Unlike the other bindings, there is no detached inflate and the root is typed only as
 * View.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.R;
import com.open.qskit.skin.view.QSSkinView;

public final class QsViewPickerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final QSSkinView vCenterBg;

  @NonNull
  public final QSSkinView vLineBottom;

  @NonNull
  public final QSSkinView vLineTop;

  @NonNull
  public final QSSkinView vMarkBottom;

  @NonNull
  public final QSSkinView vMarkTop;

  private QsViewPickerBinding(@NonNull View rootView, @NonNull RecyclerView rvItems,
      @NonNull QSSkinView vCenterBg, @NonNull QSSkinView vLineBottom,
      @NonNull QSSkinView vLineTop, @NonNull QSSkinView vMarkBottom,
      @NonNull QSSkinView vMarkTop) {
    this.rootView = rootView;
    this.rvItems = rvItems;
    this.vCenterBg = vCenterBg;
    this.vLineBottom = vLineBottom;
    this.vLineTop = vLineTop;
    this.vMarkBottom = vMarkBottom;
    this.vMarkTop = vMarkTop;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QsViewPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory here because the layout's views have no root of their own to live
    // in; a null parent is rejected up front with a named NullPointerException.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent immediately, so no separate
    // addView step follows.
    inflater.inflate(R.layout.qs_view_picker, parent);
    // Binding the parent rather than the inflated result makes the children searchable under it,
    // and getRoot returns the caller's own container.
    return bind(parent);
  }

  @NonNull
  public static QsViewPickerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // The lookup order is rv_items, v_center_bg, v_line_bottom, v_line_top, v_mark_bottom,
    // v_mark_top; for example, if only the mark views are absent, the exception names
    // v_mark_bottom, the earlier of the two.
    missingId: {
      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.v_center_bg;
      QSSkinView vCenterBg = ViewBindings.findChildViewById(rootView, id);
      if (vCenterBg == null) {
        break missingId;
      }

      id = R.id.v_line_bottom;
      QSSkinView vLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (vLineBottom == null) {
        break missingId;
      }

      id = R.id.v_line_top;
      QSSkinView vLineTop = ViewBindings.findChildViewById(rootView, id);
      if (vLineTop == null) {
        break missingId;
      }

      id = R.id.v_mark_bottom;
      QSSkinView vMarkBottom = ViewBindings.findChildViewById(rootView, id);
      if (vMarkBottom == null) {
        break missingId;
      }

      id = R.id.v_mark_top;
      QSSkinView vMarkTop = ViewBindings.findChildViewById(rootView, id);
      if (vMarkTop == null) {
        break missingId;
      }

      // The root is kept as a plain View with no cast, because it is whatever container the caller
      // supplied.
      return new QsViewPickerBinding(rootView, rvItems, vCenterBg, vLineBottom, vLineTop,
          vMarkBottom, vMarkTop);
    }
    // The full package:type/entry name of the first missing id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
