/*
 * Binds the record-editing fragment layout: audio and keyboard input buttons, previous, next and
 * finish buttons, a question content view, record name and time texts, and several containers and
 * images, seventeen views in all plus the root. inflate creates the layout and hands its root to
 * bind. bind resolves every child id in turn and returns a binding only when all seventeen are
 * found. The first missing id stops the search, and its resource name goes into the thrown
 * NullPointerException, so a layout that drops or renames any of these ids fails at bind time
 * rather than later on field access.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.consultant.record.edit.view.JDConsultProcessQuestionContentView;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class JdConsultProcessRecordEditFragmentBinding implements ViewBinding {
  /**
   * Top of the inflated layout, kept private and exposed only through getRoot with its concrete
   * constraint-layout type.
   */
  @NonNull
  private final QSSkinConstraintLayout rootView;

  @NonNull
  public final QSSkinLinearLayout btnAudio;

  @NonNull
  public final AppCompatImageView btnAudioIcon;

  @NonNull
  public final AppCompatTextView btnAudioText;

  @NonNull
  public final QSSkinFrameLayout btnFinish;

  /**
   * Unlike the other buttons this one is a plain LinearLayout. The btn_keyboard view in the layout
   * must be a LinearLayout or a subclass, or the assignment after the lookup throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout btnKeyboard;

  @NonNull
  public final QSSkinButtonView btnNext;

  @NonNull
  public final QSSkinButtonView btnPre;

  @NonNull
  public final QSSkinFrameLayout formBox;

  @NonNull
  public final AppCompatImageView ivAudioAnim;

  @NonNull
  public final AppCompatImageView ivCat;

  /**
   * The same layout_input id is declared with other view types in the input-view bindings. Each
   * binding looks it up from its own root, and the view found must match the type declared here.
   */
  @NonNull
  public final LinearLayout layoutInput;

  @NonNull
  public final LinearLayout layoutNavBar;

  /**
   * The layout must declare this exact view class, or a subclass, under layout_q_content, for the
   * typed lookup to succeed.
   */
  @NonNull
  public final JDConsultProcessQuestionContentView layoutQContent;

  @NonNull
  public final LinearLayout topBg;

  @NonNull
  public final AppCompatTextView tvRecordName;

  @NonNull
  public final AppCompatTextView tvRecordTime;

  @NonNull
  public final QSSkinFrameLayout vMarkOnAudio;

  /**
   * Takes the root and the seventeen views in field order; bind is the only caller, so no argument
   * is ever null.
   */
  private JdConsultProcessRecordEditFragmentBinding(@NonNull QSSkinConstraintLayout rootView,
      @NonNull QSSkinLinearLayout btnAudio, @NonNull AppCompatImageView btnAudioIcon,
      @NonNull AppCompatTextView btnAudioText, @NonNull QSSkinFrameLayout btnFinish,
      @NonNull LinearLayout btnKeyboard, @NonNull QSSkinButtonView btnNext,
      @NonNull QSSkinButtonView btnPre, @NonNull QSSkinFrameLayout formBox,
      @NonNull AppCompatImageView ivAudioAnim, @NonNull AppCompatImageView ivCat,
      @NonNull LinearLayout layoutInput, @NonNull LinearLayout layoutNavBar,
      @NonNull JDConsultProcessQuestionContentView layoutQContent, @NonNull LinearLayout topBg,
      @NonNull AppCompatTextView tvRecordName, @NonNull AppCompatTextView tvRecordTime,
      @NonNull QSSkinFrameLayout vMarkOnAudio) {
    this.rootView = rootView;
    this.btnAudio = btnAudio;
    this.btnAudioIcon = btnAudioIcon;
    this.btnAudioText = btnAudioText;
    this.btnFinish = btnFinish;
    this.btnKeyboard = btnKeyboard;
    this.btnNext = btnNext;
    this.btnPre = btnPre;
    this.formBox = formBox;
    this.ivAudioAnim = ivAudioAnim;
    this.ivCat = ivCat;
    this.layoutInput = layoutInput;
    this.layoutNavBar = layoutNavBar;
    this.layoutQContent = layoutQContent;
    this.topBg = topBg;
    this.tvRecordName = tvRecordName;
    this.tvRecordTime = tvRecordTime;
    this.vMarkOnAudio = vMarkOnAudio;
  }

  @Override
  @NonNull
  public QSSkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdConsultProcessRecordEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdConsultProcessRecordEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment happens in the addView below. A true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.jd_consult_process_record_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, from btn_audio to v_mark_on_audio, so when several ids are missing
   * only the first in that order is reported. For example, a layout lacking both btn_next and
   * tv_record_time fails naming btn_next, because id still holds btn_next when the block is left.
   */
  @NonNull
  public static JdConsultProcessRecordEditFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_audio;
      QSSkinLinearLayout btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.btn_audio_icon;
      AppCompatImageView btnAudioIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioIcon == null) {
        break missingId;
      }

      id = R.id.btn_audio_text;
      AppCompatTextView btnAudioText = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioText == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      QSSkinFrameLayout btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_keyboard;
      LinearLayout btnKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyboard == null) {
        break missingId;
      }

      id = R.id.btn_next;
      QSSkinButtonView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_pre;
      QSSkinButtonView btnPre = ViewBindings.findChildViewById(rootView, id);
      if (btnPre == null) {
        break missingId;
      }

      id = R.id.form_box;
      QSSkinFrameLayout formBox = ViewBindings.findChildViewById(rootView, id);
      if (formBox == null) {
        break missingId;
      }

      id = R.id.iv_audio_anim;
      AppCompatImageView ivAudioAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioAnim == null) {
        break missingId;
      }

      id = R.id.iv_cat;
      AppCompatImageView ivCat = ViewBindings.findChildViewById(rootView, id);
      if (ivCat == null) {
        break missingId;
      }

      id = R.id.layout_input;
      LinearLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.layout_nav_bar;
      LinearLayout layoutNavBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavBar == null) {
        break missingId;
      }

      id = R.id.layout_q_content;
      JDConsultProcessQuestionContentView layoutQContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutQContent == null) {
        break missingId;
      }

      id = R.id.top_bg;
      LinearLayout topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tv_record_name;
      AppCompatTextView tvRecordName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordName == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      AppCompatTextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.v_mark_on_audio;
      QSSkinFrameLayout vMarkOnAudio = ViewBindings.findChildViewById(rootView, id);
      if (vMarkOnAudio == null) {
        break missingId;
      }

      // All seventeen lookups succeeded; the root must be a QSSkinConstraintLayout or this cast
      // throws ClassCastException.
      return new JdConsultProcessRecordEditFragmentBinding((QSSkinConstraintLayout) rootView,
          btnAudio, btnAudioIcon, btnAudioText, btnFinish, btnKeyboard, btnNext, btnPre, formBox,
          ivAudioAnim, ivCat, layoutInput, layoutNavBar, layoutQContent, topBg, tvRecordName,
          tvRecordTime, vMarkOnAudio);
    }
    // getResourceName turns the int id into its package:type/entry form. For a missing btn_next
    // the message reads Missing required view with ID: followed by a name ending in id/btn_next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
