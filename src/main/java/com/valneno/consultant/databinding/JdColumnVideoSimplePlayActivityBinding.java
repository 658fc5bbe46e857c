/*
 * Exposes the thirteen views of the simple video play screen, under a ConstraintLayout root, as
 * final typed fields. The two inflate methods create R.layout.jd_column_video_simple_play_activity
 * and forward its root to bind. bind resolves the IDs in order, and the first null result sends
 * control to a NullPointerException naming that ID. Only a full set of views reaches the private
 * constructor. Callers then hold one object per view tree and reach the whole tree through
 * getRoot.
 */
package com.valneno.consultant.databinding;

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

import com.valneno.consultant.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public final class JdColumnVideoSimplePlayActivityBinding implements ViewBinding {
  /**
   * Private so that it is reached only through getRoot, which returns it as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final AppCompatImageView ivFullScreen;

  @NonNull
  public final AppCompatImageView ivStartView;

  @NonNull
  public final AppCompatImageView ivVideoClose;

  @NonNull
  public final AppCompatImageView ivVideoMute;

  @NonNull
  public final ConstraintLayout layoutControl;

  @NonNull
  public final FrameLayout layoutVideo;

  @NonNull
  public final QMUILoadingView loadingView;

  /**
   * Typed as the platform SeekBar. bind assigns whatever view has this ID, and a view of an
   * unrelated class there fails with ClassCastException.
   */
  @NonNull
  public final SeekBar seekView;

  @NonNull
  public final AppCompatImageView toggleView;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvProgress;

  @NonNull
  public final AppCompatTextView tvProgressDivider;

  /**
   * Takes the root plus one argument per field in declaration order, and bind passes them in that
   * same order. Several neighbouring arguments share a type, such as the five image views, so
   * swapping two of them would not be caught by the compiler.
   */
  private JdColumnVideoSimplePlayActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCover, @NonNull AppCompatImageView ivFullScreen,
      @NonNull AppCompatImageView ivStartView, @NonNull AppCompatImageView ivVideoClose,
      @NonNull AppCompatImageView ivVideoMute, @NonNull ConstraintLayout layoutControl,
      @NonNull FrameLayout layoutVideo, @NonNull QMUILoadingView loadingView,
      @NonNull SeekBar seekView, @NonNull AppCompatImageView toggleView,
      @NonNull AppCompatTextView tvDuration, @NonNull AppCompatTextView tvProgress,
      @NonNull AppCompatTextView tvProgressDivider) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivFullScreen = ivFullScreen;
    this.ivStartView = ivStartView;
    this.ivVideoClose = ivVideoClose;
    this.ivVideoMute = ivVideoMute;
    this.layoutControl = layoutControl;
    this.layoutVideo = layoutVideo;
    this.loadingView = loadingView;
    this.seekView = seekView;
    this.toggleView = toggleView;
    this.tvDuration = tvDuration;
    this.tvProgress = tvProgress;
    this.tvProgressDivider = tvProgressDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdColumnVideoSimplePlayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller adds getRoot to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdColumnVideoSimplePlayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because with true inflate returns parent and bind would
    // be given the wrong root.
    View root = inflater.inflate(R.layout.jd_column_video_simple_play_activity, parent, false);
    // addView runs after inflation and before bind; a null parent with attachToParent true throws
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdColumnVideoSimplePlayActivityBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it names the view that was missing.
    int id;
    // All thirteen lookups share this labelled block, and any null breaks out past the return.
    missingId: {
      id = R.id.ivCover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivFullScreen;
      AppCompatImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.ivStartView;
      AppCompatImageView ivStartView = ViewBindings.findChildViewById(rootView, id);
      if (ivStartView == null) {
        break missingId;
      }

      // This ID is snake_case (iv_video_close) while its neighbours are camelCase; the field is
      // still named ivVideoClose.
      id = R.id.iv_video_close;
      AppCompatImageView ivVideoClose = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoClose == null) {
        break missingId;
      }

      id = R.id.ivVideoMute;
      AppCompatImageView ivVideoMute = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoMute == null) {
        break missingId;
      }

      id = R.id.layoutControl;
      ConstraintLayout layoutControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutControl == null) {
        break missingId;
      }

      id = R.id.layoutVideo;
      FrameLayout layoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideo == null) {
        break missingId;
      }

      id = R.id.loadingView;
      QMUILoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.seekView;
      SeekBar seekView = ViewBindings.findChildViewById(rootView, id);
      if (seekView == null) {
        break missingId;
      }

      id = R.id.toggleView;
      AppCompatImageView toggleView = ViewBindings.findChildViewById(rootView, id);
      if (toggleView == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      AppCompatTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvProgressDivider;
      AppCompatTextView tvProgressDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressDivider == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups are non-null. The root cast can still fail if bind
      // was handed a view that is not a ConstraintLayout.
      return new JdColumnVideoSimplePlayActivityBinding((ConstraintLayout) rootView, ivCover,
          ivFullScreen, ivStartView, ivVideoClose, ivVideoMute, layoutControl, layoutVideo,
          loadingView, seekView, toggleView, tvDuration, tvProgress, tvProgressDivider);
    }
    // Example: if tvProgress is missing, the eleven lookups before it pass, id equals
    // R.id.tvProgress, tvProgressDivider is never checked, and the message names tvProgress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
