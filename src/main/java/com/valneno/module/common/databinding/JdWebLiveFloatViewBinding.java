/*
 * Holds the floating live-video layout: a skinnable constraint root holding a TXCloudVideoView
 * player, a close icon and a frame used as a loading mask. Both inflate overloads route through
 * bind. bind resolves the three children in order (player, close icon, mask) and throws a
 * NullPointerException naming the first missing id.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * View binding for layout <b>jd_web_live_float_view.xml</b>
 */
public final class JdWebLiveFloatViewBinding implements ViewBinding {
  @NonNull
  private final QSSkinConstraintLayout rootView;

  @NonNull
  public final TXCloudVideoView cdnVideoPlayer;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final FrameLayout layoutLoadingMask;

  private JdWebLiveFloatViewBinding(@NonNull QSSkinConstraintLayout rootView,
      @NonNull TXCloudVideoView cdnVideoPlayer, @NonNull AppCompatImageView ivClose,
      @NonNull FrameLayout layoutLoadingMask) {
    this.rootView = rootView;
    this.cdnVideoPlayer = cdnVideoPlayer;
    this.ivClose = ivClose;
    this.layoutLoadingMask = layoutLoadingMask;
  }

  @Override
  @NonNull
  public QSSkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdWebLiveFloatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdWebLiveFloatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached here. The parent only provides layout params, and addView on
    // the next line does the attaching when requested.
    View root = inflater.inflate(R.layout.jd_web_live_float_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdWebLiveFloatViewBinding bind(@NonNull View rootView) {
    int id;
    // On a missing view the labeled block exits with id still set to that view's id. The lines
    // after the block map it to a resource name for the exception.
    missingId: {
      id = R.id.cdnVideoPlayer;
      TXCloudVideoView cdnVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (cdnVideoPlayer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The mask is looked up last, so a layout missing both it and the player reports only
      // cdnVideoPlayer.
      id = R.id.layoutLoadingMask;
      FrameLayout layoutLoadingMask = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingMask == null) {
        break missingId;
      }

      // The root must be a QSSkinConstraintLayout; otherwise this cast throws ClassCastException.
      return new JdWebLiveFloatViewBinding((QSSkinConstraintLayout) rootView, cdnVideoPlayer, ivClose,
      layoutLoadingMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
