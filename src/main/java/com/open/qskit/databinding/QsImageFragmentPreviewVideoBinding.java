/*
 * Holds typed references to the ConstraintLayout root and the ten child views of the
 * qs_image_fragment_preview_video layout, so callers reach the close, play, seek, time and video
 * views without repeated lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind resolves every child by id and either builds the holder or throws, naming the first
 * id it could not find. The constructor is private and only bind calls it, after every lookup has
 * succeeded, so every public field of an existing instance is non-null.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class QsImageFragmentPreviewVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final QSSkinLinearLayout controllerLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView playView;

  @NonNull
  public final SeekBar seekView;

  @NonNull
  public final ImageView smallPlayView;

  @NonNull
  public final TextView timeBeginView;

  @NonNull
  public final TextView timeEndView;

  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final VideoView videoView;

  /**
   * Private, so an instance can only come from bind, once all ten children have been found.
   */
  private QsImageFragmentPreviewVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeView, @NonNull QSSkinLinearLayout controllerLayout,
      @NonNull ImageView imageView, @NonNull ImageView playView, @NonNull SeekBar seekView,
      @NonNull ImageView smallPlayView, @NonNull TextView timeBeginView,
      @NonNull TextView timeEndView, @NonNull FrameLayout videoLayout,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.controllerLayout = controllerLayout;
    this.imageView = imageView;
    this.playView = playView;
    this.seekView = seekView;
    this.smallPlayView = smallPlayView;
    this.timeBeginView = timeBeginView;
    this.timeEndView = timeEndView;
    this.videoLayout = videoLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsImageFragmentPreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsImageFragmentPreviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached so bind works on the layout's own root; attaching happens through addView below.
    View root = inflater.inflate(R.layout.qs_image_fragment_preview_video, parent, false);
    // A true attachToParent requires a non-null parent, because parent.addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsImageFragmentPreviewVideoBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the failing one;
    // for example, if closeView resolves but controllerLayout does not, id is
    // R.id.controllerLayout when the exception is built.
    missingId: {
      id = R.id.closeView;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.controllerLayout;
      QSSkinLinearLayout controllerLayout = ViewBindings.findChildViewById(rootView, id);
      if (controllerLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.playView;
      ImageView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.seekView;
      SeekBar seekView = ViewBindings.findChildViewById(rootView, id);
      if (seekView == null) {
        break missingId;
      }

      id = R.id.smallPlayView;
      ImageView smallPlayView = ViewBindings.findChildViewById(rootView, id);
      if (smallPlayView == null) {
        break missingId;
      }

      id = R.id.timeBeginView;
      TextView timeBeginView = ViewBindings.findChildViewById(rootView, id);
      if (timeBeginView == null) {
        break missingId;
      }

      id = R.id.timeEndView;
      TextView timeEndView = ViewBindings.findChildViewById(rootView, id);
      if (timeEndView == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type raises
      // ClassCastException here.
      return new QsImageFragmentPreviewVideoBinding((ConstraintLayout) rootView, closeView,
          controllerLayout, imageView, playView, seekView, smallPlayView, timeBeginView, timeEndView,
          videoLayout, videoView);
    }
    // getResourceName returns the full package:type/entry form, so the message identifies exactly
    // which id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
