/*
 * Binds the qs_video_control layout, a ConstraintLayout root with twenty-one named children (bars,
 * buttons, text views, a SeekBar, a loading view and float layouts), and exposes each as a public
 * final field. inflate builds the tree and hands it to bind. bind resolves every child id in a
 * fixed order, stops at the first absent one and reports its resource name. Only when all
 * twenty-one resolve does it call the private constructor, and nothing here changes the binding
 * afterwards.
 */
package com.open.qskit.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.media.R;
import com.open.qskit.media.view.QSVideoSettingTextView;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public final class QsVideoControlBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which returns this same instance on every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each child field is set once in the constructor; the NonNull promise rests on bind, which
   * never reaches the constructor while a child is null.
   */
  @NonNull
  public final ImageView qsVideoControlBack;

  @NonNull
  public final QMUIConstraintLayout qsVideoControlBottomBar;

  @NonNull
  public final QMUILoadingView qsVideoControlBuffer;

  @NonNull
  public final QMUIConstraintLayout qsVideoControlCenterBar;

  @NonNull
  public final LinearLayout qsVideoControlCenterEnd;

  @NonNull
  public final QMUIRoundLinearLayout qsVideoControlCenterNext;

  /**
   * This type comes from the module's own view package, so the layout must declare this class
   * under this id or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final QSVideoSettingTextView qsVideoControlDownload;

  @NonNull
  public final AppCompatTextView qsVideoControlEnd;

  @NonNull
  public final QMUIFloatLayout qsVideoControlMain;

  @NonNull
  public final QMUIFloatLayout qsVideoControlMore;

  @NonNull
  public final AppCompatImageView qsVideoControlNext;

  @NonNull
  public final QMUIFloatLayout qsVideoControlOptions;

  @NonNull
  public final AppCompatImageView qsVideoControlPrevious;

  @NonNull
  public final SeekBar qsVideoControlProgress;

  @NonNull
  public final QMUIRoundLinearLayout qsVideoControlReplay;

  @NonNull
  public final AppCompatTextView qsVideoControlStart;

  @NonNull
  public final QMUIFloatLayout qsVideoControlTime;

  @NonNull
  public final AppCompatTextView qsVideoControlTitle;

  @NonNull
  public final AppCompatImageView qsVideoControlToggle;

  @NonNull
  public final QMUIConstraintLayout qsVideoControlTopBar;

  @NonNull
  public final AppCompatImageView qsVideoControlZoom;

  /**
   * Private, so instances come only from bind, which guarantees every argument is non-null.
   * Parameters follow the alphabetical order of the field names. Four share AppCompatImageView and
   * four share QMUIFloatLayout, so swapping two of the same type compiles but binds the wrong
   * views.
   */
  private QsVideoControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView qsVideoControlBack,
      @NonNull QMUIConstraintLayout qsVideoControlBottomBar,
      @NonNull QMUILoadingView qsVideoControlBuffer,
      @NonNull QMUIConstraintLayout qsVideoControlCenterBar,
      @NonNull LinearLayout qsVideoControlCenterEnd,
      @NonNull QMUIRoundLinearLayout qsVideoControlCenterNext,
      @NonNull QSVideoSettingTextView qsVideoControlDownload,
      @NonNull AppCompatTextView qsVideoControlEnd, @NonNull QMUIFloatLayout qsVideoControlMain,
      @NonNull QMUIFloatLayout qsVideoControlMore, @NonNull AppCompatImageView qsVideoControlNext,
      @NonNull QMUIFloatLayout qsVideoControlOptions,
      @NonNull AppCompatImageView qsVideoControlPrevious, @NonNull SeekBar qsVideoControlProgress,
      @NonNull QMUIRoundLinearLayout qsVideoControlReplay,
      @NonNull AppCompatTextView qsVideoControlStart, @NonNull QMUIFloatLayout qsVideoControlTime,
      @NonNull AppCompatTextView qsVideoControlTitle,
      @NonNull AppCompatImageView qsVideoControlToggle,
      @NonNull QMUIConstraintLayout qsVideoControlTopBar,
      @NonNull AppCompatImageView qsVideoControlZoom) {
    this.rootView = rootView;
    this.qsVideoControlBack = qsVideoControlBack;
    this.qsVideoControlBottomBar = qsVideoControlBottomBar;
    this.qsVideoControlBuffer = qsVideoControlBuffer;
    this.qsVideoControlCenterBar = qsVideoControlCenterBar;
    this.qsVideoControlCenterEnd = qsVideoControlCenterEnd;
    this.qsVideoControlCenterNext = qsVideoControlCenterNext;
    this.qsVideoControlDownload = qsVideoControlDownload;
    this.qsVideoControlEnd = qsVideoControlEnd;
    this.qsVideoControlMain = qsVideoControlMain;
    this.qsVideoControlMore = qsVideoControlMore;
    this.qsVideoControlNext = qsVideoControlNext;
    this.qsVideoControlOptions = qsVideoControlOptions;
    this.qsVideoControlPrevious = qsVideoControlPrevious;
    this.qsVideoControlProgress = qsVideoControlProgress;
    this.qsVideoControlReplay = qsVideoControlReplay;
    this.qsVideoControlStart = qsVideoControlStart;
    this.qsVideoControlTime = qsVideoControlTime;
    this.qsVideoControlTitle = qsVideoControlTitle;
    this.qsVideoControlToggle = qsVideoControlToggle;
    this.qsVideoControlTopBar = qsVideoControlTopBar;
    this.qsVideoControlZoom = qsVideoControlZoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no layout params from the root's layout_ attributes until
   * the view is added somewhere.
   */
  @NonNull
  public static QsVideoControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsVideoControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's own view rather than the parent; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.qs_video_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child still throws even though root has
    // already joined parent.
    return bind(root);
  }

  @NonNull
  public static QsVideoControlBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in the same order as the fields; when several children are absent, only the
      // first in this sequence is named in the exception.
      id = R.id.qs_video_control_back;
      // findChildViewById is generic, so the found view is cast to the declared local type here; a
      // view of another class under this id throws ClassCastException at this assignment.
      ImageView qsVideoControlBack = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlBack == null) {
        break missingId;
      }

      id = R.id.qs_video_control_bottom_bar;
      QMUIConstraintLayout qsVideoControlBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlBottomBar == null) {
        break missingId;
      }

      id = R.id.qs_video_control_buffer;
      QMUILoadingView qsVideoControlBuffer = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlBuffer == null) {
        break missingId;
      }

      id = R.id.qs_video_control_center_bar;
      QMUIConstraintLayout qsVideoControlCenterBar = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlCenterBar == null) {
        break missingId;
      }

      id = R.id.qs_video_control_center_end;
      LinearLayout qsVideoControlCenterEnd = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlCenterEnd == null) {
        break missingId;
      }

      id = R.id.qs_video_control_center_next;
      QMUIRoundLinearLayout qsVideoControlCenterNext = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlCenterNext == null) {
        break missingId;
      }

      id = R.id.qs_video_control_download;
      QSVideoSettingTextView qsVideoControlDownload = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlDownload == null) {
        break missingId;
      }

      id = R.id.qs_video_control_end;
      AppCompatTextView qsVideoControlEnd = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlEnd == null) {
        break missingId;
      }

      id = R.id.qs_video_control_main;
      // The four QMUIFloatLayout children (main, more, options, time) each resolve by their own
      // id, so renaming one id in the layout breaks only its own step.
      QMUIFloatLayout qsVideoControlMain = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlMain == null) {
        break missingId;
      }

      id = R.id.qs_video_control_more;
      QMUIFloatLayout qsVideoControlMore = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlMore == null) {
        break missingId;
      }

      id = R.id.qs_video_control_next;
      AppCompatImageView qsVideoControlNext = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlNext == null) {
        break missingId;
      }

      id = R.id.qs_video_control_options;
      QMUIFloatLayout qsVideoControlOptions = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlOptions == null) {
        break missingId;
      }

      id = R.id.qs_video_control_previous;
      AppCompatImageView qsVideoControlPrevious = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlPrevious == null) {
        break missingId;
      }

      id = R.id.qs_video_control_progress;
      SeekBar qsVideoControlProgress = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlProgress == null) {
        break missingId;
      }

      id = R.id.qs_video_control_replay;
      QMUIRoundLinearLayout qsVideoControlReplay = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlReplay == null) {
        break missingId;
      }

      id = R.id.qs_video_control_start;
      AppCompatTextView qsVideoControlStart = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlStart == null) {
        break missingId;
      }

      id = R.id.qs_video_control_time;
      QMUIFloatLayout qsVideoControlTime = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlTime == null) {
        break missingId;
      }

      id = R.id.qs_video_control_title;
      AppCompatTextView qsVideoControlTitle = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlTitle == null) {
        break missingId;
      }

      id = R.id.qs_video_control_toggle;
      AppCompatImageView qsVideoControlToggle = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlToggle == null) {
        break missingId;
      }

      id = R.id.qs_video_control_top_bar;
      QMUIConstraintLayout qsVideoControlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlTopBar == null) {
        break missingId;
      }

      // Last check; passing it means every one of the twenty-one ids matched.
      id = R.id.qs_video_control_zoom;
      AppCompatImageView qsVideoControlZoom = ViewBindings.findChildViewById(rootView, id);
      if (qsVideoControlZoom == null) {
        break missingId;
      }

      // None of the lookups checks the root's class, so a layout whose root element is not a
      // ConstraintLayout throws ClassCastException here, after all children were found.
      return new QsVideoControlBinding((ConstraintLayout) rootView, qsVideoControlBack,
          qsVideoControlBottomBar, qsVideoControlBuffer, qsVideoControlCenterBar,
          qsVideoControlCenterEnd, qsVideoControlCenterNext, qsVideoControlDownload,
          qsVideoControlEnd, qsVideoControlMain, qsVideoControlMore, qsVideoControlNext,
          qsVideoControlOptions, qsVideoControlPrevious, qsVideoControlProgress,
          qsVideoControlReplay, qsVideoControlStart, qsVideoControlTime, qsVideoControlTitle,
          qsVideoControlToggle, qsVideoControlTopBar, qsVideoControlZoom);
    }
    // id still holds the failing child's resource id because each step assigns it before its
    // lookup; getResourceName turns it into a full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
