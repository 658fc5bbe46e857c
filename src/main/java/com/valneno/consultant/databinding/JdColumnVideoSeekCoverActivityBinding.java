/*
 * Gives typed access to the seven views of the video seek cover screen, whose root is a
 * LinearLayout. Creation always goes through bind. The inflate overloads inflate
 * R.layout.jd_column_video_seek_cover_activity, optionally attach it, and bind the new root, while
 * bind alone can wrap a tree that was inflated elsewhere. bind checks the IDs one at a time and
 * stops at the first one it cannot find, so any binding that exists has every field filled.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.consultant.column.publish.video.view.JDColumnVideoSeekBar;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.tencent.rtmp.ui.TXCloudVideoView;

public final class JdColumnVideoSeekCoverActivityBinding implements ViewBinding {
  /**
   * Declared as LinearLayout to match the cast in bind, and getRoot returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final QSSkinButtonView nextButton;

  @NonNull
  public final JDColumnVideoSeekBar seekBar;

  @NonNull
  public final FrameLayout seekLayout;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView titleText;

  /**
   * findChildViewById returns whatever view has this ID and the assignment casts it, so the layout
   * must declare a TXCloudVideoView (or a subclass) here or bind throws ClassCastException.
   */
  @NonNull
  public final TXCloudVideoView videoFrameView;

  private JdColumnVideoSeekCoverActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull QSSkinButtonView nextButton,
      @NonNull JDColumnVideoSeekBar seekBar, @NonNull FrameLayout seekLayout,
      @NonNull ConstraintLayout titleBar, @NonNull TextView titleText,
      @NonNull TXCloudVideoView videoFrameView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.seekBar = seekBar;
    this.seekLayout = seekLayout;
    this.titleBar = titleBar;
    this.titleText = titleText;
    this.videoFrameView = videoFrameView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdColumnVideoSeekCoverActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the result is a detached tree whose root layout_ attributes are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdColumnVideoSeekCoverActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_column_video_seek_cover_activity, parent, false);
    // Requires a non-null parent when true, since addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdColumnVideoSeekCoverActivityBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, which becomes the ID reported if that lookup returns null.
    int id;
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      QSSkinButtonView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.seekBar;
      JDColumnVideoSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The order of these checks decides which ID is reported when several are absent. For
      // example, if both seek_layout and titleBar are missing, only seek_layout is named.
      id = R.id.seek_layout;
      FrameLayout seekLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.videoFrameView;
      TXCloudVideoView videoFrameView = ViewBindings.findChildViewById(rootView, id);
      if (videoFrameView == null) {
        break missingId;
      }

      return new JdColumnVideoSeekCoverActivityBinding((LinearLayout) rootView, backButton,
          nextButton, seekBar, seekLayout, titleBar, titleText, videoFrameView);
    }
    // getResourceName turns the int ID into its readable name for the message, in the form
    // package:id/seek_layout when seek_layout is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
