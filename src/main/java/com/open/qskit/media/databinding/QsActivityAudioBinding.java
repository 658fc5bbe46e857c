/*
 * Binds the audio activity layout, whose root is a ConstraintLayout, to a typed holder for its one
 * QSVideoView child. Both inflate overloads inflate the layout, attach it themselves if asked, and
 * then hand the root to bind. bind looks up the video view by id and throws with the resource name
 * when it is absent.
 */
package com.open.qskit.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.media.R;
import com.open.qskit.media.view.QSVideoView;

public final class QsActivityAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSVideoView qsVideoView;

  private QsActivityAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSVideoView qsVideoView) {
    this.rootView = rootView;
    this.qsVideoView = qsVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsActivityAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsActivityAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, so bind gets the
    // right view.
    View root = inflater.inflate(R.layout.qs_activity_audio, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsActivityAudioBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reaches the error below.
    int id;
    missingId: {
      id = R.id.qs_video_view;
      QSVideoView qsVideoView = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new QsActivityAudioBinding((ConstraintLayout) rootView, qsVideoView);
    }
    // id still holds the id whose lookup failed, so it is turned into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
