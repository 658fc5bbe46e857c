/*
 * Binds the image browser layout, which has a QMUIWindowInsetLayout root. Its children are a
 * QMUITopBarLayout header, a QSViewPagerFixed pager, a footer with edit and select texts, a dot
 * layout, and an index text inside a QMUIFrameLayout. inflate builds the layout and passes its
 * root to bind. bind resolves all eight views by id in a fixed order and throws a
 * NullPointerException naming the first absent id. Construction happens only after every lookup
 * succeeds, so all public fields are non-null and final for the life of the binding.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.R;
import com.open.qskit.image.browser.QSViewPagerFixed;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

public final class QsImageActivityBrowserBinding implements ViewBinding {
  /**
   * getRoot returns this field. bind casts the root to QMUIWindowInsetLayout, so the layout's root
   * must be of that type.
   */
  @NonNull
  private final QMUIWindowInsetLayout rootView;

  @NonNull
  public final LinearLayout qsImageBrowserDotLayout;

  @NonNull
  public final AppCompatTextView qsImageBrowserEdit;

  @NonNull
  public final ConstraintLayout qsImageBrowserFooter;

  @NonNull
  public final QMUITopBarLayout qsImageBrowserHeader;

  @NonNull
  public final QSViewPagerFixed qsImageBrowserPager;

  @NonNull
  public final AppCompatTextView qsImageBrowserSelect;

  @NonNull
  public final QMUIFrameLayout qsImageIndexTextLayout;

  @NonNull
  public final TextView qsImageIndexTextView;

  private QsImageActivityBrowserBinding(@NonNull QMUIWindowInsetLayout rootView,
      @NonNull LinearLayout qsImageBrowserDotLayout,
      @NonNull AppCompatTextView qsImageBrowserEdit,
      @NonNull ConstraintLayout qsImageBrowserFooter,
      @NonNull QMUITopBarLayout qsImageBrowserHeader,
      @NonNull QSViewPagerFixed qsImageBrowserPager,
      @NonNull AppCompatTextView qsImageBrowserSelect,
      @NonNull QMUIFrameLayout qsImageIndexTextLayout, @NonNull TextView qsImageIndexTextView) {
    this.rootView = rootView;
    this.qsImageBrowserDotLayout = qsImageBrowserDotLayout;
    this.qsImageBrowserEdit = qsImageBrowserEdit;
    this.qsImageBrowserFooter = qsImageBrowserFooter;
    this.qsImageBrowserHeader = qsImageBrowserHeader;
    this.qsImageBrowserPager = qsImageBrowserPager;
    this.qsImageBrowserSelect = qsImageBrowserSelect;
    this.qsImageIndexTextLayout = qsImageIndexTextLayout;
    this.qsImageIndexTextView = qsImageIndexTextView;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImageActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no parent-derived layout params
    // until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImageActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater still returns the layout root and
    // parent only supplies layout params. addView then attaches it. Calling with attachToParent
    // true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.qs_image_activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImageActivityBrowserBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break carries the failing id out of the
    // block and skips the remaining lookups. If qs_image_browser_pager were missing, the first
    // four views resolve, id is set to R.id.qs_image_browser_pager, and that name is reported.
    missingId: {
      id = R.id.qs_image_browser_dot_layout;
      LinearLayout qsImageBrowserDotLayout = ViewBindings.findChildViewById(rootView, id);
      if (qsImageBrowserDotLayout == null) {
        break missingId;
      }

      id = R.id.qs_image_browser_edit;
      AppCompatTextView qsImageBrowserEdit = ViewBindings.findChildViewById(rootView, id);
      if (qsImageBrowserEdit == null) {
        break missingId;
      }

      id = R.id.qs_image_browser_footer;
      ConstraintLayout qsImageBrowserFooter = ViewBindings.findChildViewById(rootView, id);
      if (qsImageBrowserFooter == null) {
        break missingId;
      }

      id = R.id.qs_image_browser_header;
      QMUITopBarLayout qsImageBrowserHeader = ViewBindings.findChildViewById(rootView, id);
      if (qsImageBrowserHeader == null) {
        break missingId;
      }

      id = R.id.qs_image_browser_pager;
      QSViewPagerFixed qsImageBrowserPager = ViewBindings.findChildViewById(rootView, id);
      if (qsImageBrowserPager == null) {
        break missingId;
      }

      id = R.id.qs_image_browser_select;
      AppCompatTextView qsImageBrowserSelect = ViewBindings.findChildViewById(rootView, id);
      if (qsImageBrowserSelect == null) {
        break missingId;
      }

      id = R.id.qs_image_index_text_layout;
      QMUIFrameLayout qsImageIndexTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (qsImageIndexTextLayout == null) {
        break missingId;
      }

      id = R.id.qs_image_index_text_view;
      TextView qsImageIndexTextView = ViewBindings.findChildViewById(rootView, id);
      if (qsImageIndexTextView == null) {
        break missingId;
      }

      // The constructor is private, so this is the only place a binding is created, after all
      // eight checks have passed.
      return new QsImageActivityBrowserBinding((QMUIWindowInsetLayout) rootView,
          qsImageBrowserDotLayout, qsImageBrowserEdit, qsImageBrowserFooter, qsImageBrowserHeader,
          qsImageBrowserPager, qsImageBrowserSelect, qsImageIndexTextLayout, qsImageIndexTextView);
    }
    // Reached only through a break. getResourceName yields the readable package:type/entry name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
