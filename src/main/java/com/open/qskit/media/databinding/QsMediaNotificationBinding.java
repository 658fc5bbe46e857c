/*
 * Binds the qs_media_notification layout, whose LinearLayout root holds six required children:
 * close, cover, next, play and previous image views and a title text view. inflate produces the
 * view tree and hands its root to bind. bind resolves each child by id in a fixed order and either
 * returns a binding whose fields all refer into that tree or throws on the first one absent.
 */
package com.open.qskit.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.media.R;

public final class QsMediaNotificationBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout, so callers can use LinearLayout methods without
   * casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView qsMediaNotificationClose;

  @NonNull
  public final ImageView qsMediaNotificationCover;

  @NonNull
  public final ImageView qsMediaNotificationNext;

  @NonNull
  public final ImageView qsMediaNotificationPlay;

  @NonNull
  public final ImageView qsMediaNotificationPrevious;

  @NonNull
  public final TextView qsMediaNotificationTitle;

  /**
   * Reachable only from bind after every lookup has succeeded, which is what upholds the NonNull
   * annotations on the fields.
   */
  private QsMediaNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView qsMediaNotificationClose, @NonNull ImageView qsMediaNotificationCover,
      @NonNull ImageView qsMediaNotificationNext, @NonNull ImageView qsMediaNotificationPlay,
      @NonNull ImageView qsMediaNotificationPrevious, @NonNull TextView qsMediaNotificationTitle) {
    this.rootView = rootView;
    this.qsMediaNotificationClose = qsMediaNotificationClose;
    this.qsMediaNotificationCover = qsMediaNotificationCover;
    this.qsMediaNotificationNext = qsMediaNotificationNext;
    this.qsMediaNotificationPlay = qsMediaNotificationPlay;
    this.qsMediaNotificationPrevious = qsMediaNotificationPrevious;
    this.qsMediaNotificationTitle = qsMediaNotificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsMediaNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment; the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsMediaNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is attached afterwards by addView, so bind
    // sees the inflated LinearLayout itself rather than parent.
    View root = inflater.inflate(R.layout.qs_media_notification, parent, false);
    // A true flag with a null parent fails at addView, so callers asking for attachment must pass
    // a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsMediaNotificationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.qs_media_notification_close;
      ImageView qsMediaNotificationClose = ViewBindings.findChildViewById(rootView, id);
      if (qsMediaNotificationClose == null) {
        break missingId;
      }

      id = R.id.qs_media_notification_cover;
      ImageView qsMediaNotificationCover = ViewBindings.findChildViewById(rootView, id);
      if (qsMediaNotificationCover == null) {
        break missingId;
      }

      id = R.id.qs_media_notification_next;
      ImageView qsMediaNotificationNext = ViewBindings.findChildViewById(rootView, id);
      if (qsMediaNotificationNext == null) {
        break missingId;
      }

      id = R.id.qs_media_notification_play;
      ImageView qsMediaNotificationPlay = ViewBindings.findChildViewById(rootView, id);
      if (qsMediaNotificationPlay == null) {
        break missingId;
      }

      id = R.id.qs_media_notification_previous;
      ImageView qsMediaNotificationPrevious = ViewBindings.findChildViewById(rootView, id);
      if (qsMediaNotificationPrevious == null) {
        break missingId;
      }

      id = R.id.qs_media_notification_title;
      TextView qsMediaNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (qsMediaNotificationTitle == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root; binding a view of another type throws
      // ClassCastException here even when all six children are found.
      return new QsMediaNotificationBinding((LinearLayout) rootView, qsMediaNotificationClose,
          qsMediaNotificationCover, qsMediaNotificationNext, qsMediaNotificationPlay,
          qsMediaNotificationPrevious, qsMediaNotificationTitle);
    }
    // id still holds the id of the child whose lookup returned null. For instance, a layout
    // lacking the play icon stops after three successful lookups and reports
    // qs_media_notification_play.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
