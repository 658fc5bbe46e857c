/*
 * Holds typed references to the eleven required children of the qs_ad_view layout plus its
 * ConstraintLayout root, so callers reach them without repeated id lookups. Both inflate overloads
 * funnel into bind. bind resolves every child by id, then either builds the instance or throws
 * naming the first id it could not find. Once constructed, every public field is final and
 * non-null, so the references stay fixed for the life of the binding and always point into the
 * view tree they came from.
 */
package com.open.qskit.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.media.R;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public final class QsAdViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the ViewBinding
   * contract to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIConstraintLayout qsAdBottomBar;

  @NonNull
  public final QMUILoadingView qsAdBuffer;

  @NonNull
  public final QMUIConstraintLayout qsAdCenterBar;

  @NonNull
  public final AppCompatImageView qsAdCover;

  @NonNull
  public final AppCompatTextView qsAdEnd;

  @NonNull
  public final SeekBar qsAdProgress;

  @NonNull
  public final AppCompatTextView qsAdStart;

  @NonNull
  public final AppCompatTextView qsAdTitle;

  @NonNull
  public final AppCompatImageView qsAdToggle;

  @NonNull
  public final QMUIConstraintLayout qsAdTopBar;

  @NonNull
  public final FrameLayout qsAdTouchView;

  /**
   * Private, so the only way to obtain an instance is through bind, which has already found each
   * argument before construction.
   */
  private QsAdViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIConstraintLayout qsAdBottomBar, @NonNull QMUILoadingView qsAdBuffer,
      @NonNull QMUIConstraintLayout qsAdCenterBar, @NonNull AppCompatImageView qsAdCover,
      @NonNull AppCompatTextView qsAdEnd, @NonNull SeekBar qsAdProgress,
      @NonNull AppCompatTextView qsAdStart, @NonNull AppCompatTextView qsAdTitle,
      @NonNull AppCompatImageView qsAdToggle, @NonNull QMUIConstraintLayout qsAdTopBar,
      @NonNull FrameLayout qsAdTouchView) {
    this.rootView = rootView;
    this.qsAdBottomBar = qsAdBottomBar;
    this.qsAdBuffer = qsAdBuffer;
    this.qsAdCenterBar = qsAdCenterBar;
    this.qsAdCover = qsAdCover;
    this.qsAdEnd = qsAdEnd;
    this.qsAdProgress = qsAdProgress;
    this.qsAdStart = qsAdStart;
    this.qsAdTitle = qsAdTitle;
    this.qsAdToggle = qsAdToggle;
    this.qsAdTopBar = qsAdTopBar;
    this.qsAdTouchView = qsAdTouchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static QsAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater derive layout params from
    // parent without adding the view; attachment is then done explicitly so bind always receives
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.qs_ad_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsAdViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.qs_ad_bottom_bar;
      QMUIConstraintLayout qsAdBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (qsAdBottomBar == null) {
        break missingId;
      }

      id = R.id.qs_ad_buffer;
      QMUILoadingView qsAdBuffer = ViewBindings.findChildViewById(rootView, id);
      if (qsAdBuffer == null) {
        break missingId;
      }

      id = R.id.qs_ad_center_bar;
      QMUIConstraintLayout qsAdCenterBar = ViewBindings.findChildViewById(rootView, id);
      if (qsAdCenterBar == null) {
        break missingId;
      }

      id = R.id.qs_ad_cover;
      AppCompatImageView qsAdCover = ViewBindings.findChildViewById(rootView, id);
      if (qsAdCover == null) {
        break missingId;
      }

      id = R.id.qs_ad_end;
      AppCompatTextView qsAdEnd = ViewBindings.findChildViewById(rootView, id);
      if (qsAdEnd == null) {
        break missingId;
      }

      id = R.id.qs_ad_progress;
      SeekBar qsAdProgress = ViewBindings.findChildViewById(rootView, id);
      if (qsAdProgress == null) {
        break missingId;
      }

      id = R.id.qs_ad_start;
      AppCompatTextView qsAdStart = ViewBindings.findChildViewById(rootView, id);
      if (qsAdStart == null) {
        break missingId;
      }

      id = R.id.qs_ad_title;
      AppCompatTextView qsAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (qsAdTitle == null) {
        break missingId;
      }

      id = R.id.qs_ad_toggle;
      AppCompatImageView qsAdToggle = ViewBindings.findChildViewById(rootView, id);
      if (qsAdToggle == null) {
        break missingId;
      }

      id = R.id.qs_ad_top_bar;
      QMUIConstraintLayout qsAdTopBar = ViewBindings.findChildViewById(rootView, id);
      if (qsAdTopBar == null) {
        break missingId;
      }

      id = R.id.qs_ad_touch_view;
      FrameLayout qsAdTouchView = ViewBindings.findChildViewById(rootView, id);
      if (qsAdTouchView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a root of another type makes
      // bind throw ClassCastException instead of the missing-view exception.
      return new QsAdViewBinding((ConstraintLayout) rootView, qsAdBottomBar, qsAdBuffer,
          qsAdCenterBar, qsAdCover, qsAdEnd, qsAdProgress, qsAdStart, qsAdTitle, qsAdToggle,
          qsAdTopBar, qsAdTouchView);
    }
    // Reached only through a break, so id holds the first unresolved child. For example, if
    // qs_ad_buffer is absent, id stays R.id.qs_ad_buffer and the lookups for the center bar onward
    // never run. getResourceName turns the id into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
