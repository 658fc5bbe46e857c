/*
 * Wraps one inflated instance of the jd_ai_tank_view_input layout and exposes its root and
 * nineteen required child views as final fields, so callers can reach them without their own
 * lookups. Both inflate methods build the view tree and pass it to bind. Bind looks up every child
 * by resource ID and calls the private constructor only once all of them are found, so a binding
 * never exists with a child absent. The object keeps no state beyond these references and does no
 * work after construction.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.valneno.module.ai.tank.view.JDAiTankVoiceView;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinEditText;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;

public final class JdAiTankViewInputBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot. It is typed as ConstraintLayout because bind casts
   * the root it is given to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every child field is assigned once in the constructor and is non-null, because bind refuses to
   * build the binding if any lookup fails.
   */
  @NonNull
  public final QSSkinButtonView audioLayout;

  @NonNull
  public final ImageView catClawView;

  @NonNull
  public final QSSkinImageView changeTypeView;

  @NonNull
  public final QSSkinImageView editFileView;

  @NonNull
  public final QSSkinEditText editView;

  /**
   * Looked up under the resource ID file_delete, so the field name and the ID in the layout are
   * spelled differently.
   */
  @NonNull
  public final AppCompatImageView fileDelete;

  @NonNull
  public final ConstraintLayout fileInfoLayout;

  @NonNull
  public final QSSkinLinearLayout fileInfoLayoutInner;

  @NonNull
  public final AppCompatTextView fileName;

  @NonNull
  public final AppCompatTextView fileSize;

  @NonNull
  public final AppCompatImageView fileTypeIcon;

  @NonNull
  public final LinearLayout fileUpLoadingLayout;

  @NonNull
  public final QSSkinConstraintLayout inputLayout;

  @NonNull
  public final AppCompatImageView ivExpandInput;

  @NonNull
  public final ConstraintLayout markViewOnAudioTouch;

  @NonNull
  public final QSSkinImageView sendView;

  @NonNull
  public final TextView tipView;

  @NonNull
  public final LinearLayout toolLayout;

  @NonNull
  public final JDAiTankVoiceView voiceView;

  /**
   * Private, so bind is the only way to get an instance; it stores its arguments exactly as bind
   * passes them and checks nothing itself.
   */
  private JdAiTankViewInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinButtonView audioLayout, @NonNull ImageView catClawView,
      @NonNull QSSkinImageView changeTypeView, @NonNull QSSkinImageView editFileView,
      @NonNull QSSkinEditText editView, @NonNull AppCompatImageView fileDelete,
      @NonNull ConstraintLayout fileInfoLayout,
      @NonNull QSSkinLinearLayout fileInfoLayoutInner, @NonNull AppCompatTextView fileName,
      @NonNull AppCompatTextView fileSize, @NonNull AppCompatImageView fileTypeIcon,
      @NonNull LinearLayout fileUpLoadingLayout, @NonNull QSSkinConstraintLayout inputLayout,
      @NonNull AppCompatImageView ivExpandInput, @NonNull ConstraintLayout markViewOnAudioTouch,
      @NonNull QSSkinImageView sendView, @NonNull TextView tipView,
      @NonNull LinearLayout toolLayout, @NonNull JDAiTankVoiceView voiceView) {
    this.rootView = rootView;
    this.audioLayout = audioLayout;
    this.catClawView = catClawView;
    this.changeTypeView = changeTypeView;
    this.editFileView = editFileView;
    this.editView = editView;
    this.fileDelete = fileDelete;
    this.fileInfoLayout = fileInfoLayout;
    this.fileInfoLayoutInner = fileInfoLayoutInner;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.fileTypeIcon = fileTypeIcon;
    this.fileUpLoadingLayout = fileUpLoadingLayout;
    this.inputLayout = inputLayout;
    this.ivExpandInput = ivExpandInput;
    this.markViewOnAudioTouch = markViewOnAudioTouch;
    this.sendView = sendView;
    this.tipView = tipView;
    this.toolLayout = toolLayout;
    this.voiceView = voiceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no parent from which to build layout parameters
   * for the root.
   */
  @NonNull
  public static JdAiTankViewInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only for layout parameters, and attaching is done separately.
   * When attachToParent is true the parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static JdAiTankViewInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself rather than the parent, and
    // bind needs that root as its search root.
    View root = inflater.inflate(R.layout.jd_ai_tank_view_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view already inflated from this layout by other means. The view must be a
   * ConstraintLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static JdAiTankViewInputBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the child that was
    // not found.
    int id;
    // Each lookup breaks out of this labeled block on the first null, which skips the remaining
    // lookups and the constructor. For example, if editView is absent, the four lookups before it
    // have run, the rest never do, and control jumps to the error path below.
    missingId: {
      id = R.id.audioLayout;
      // findChildViewById searches the root's descendants. The result is cast to the declared
      // type, so a view of another class under this ID throws ClassCastException instead of giving
      // null.
      QSSkinButtonView audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.catClawView;
      ImageView catClawView = ViewBindings.findChildViewById(rootView, id);
      if (catClawView == null) {
        break missingId;
      }

      id = R.id.changeTypeView;
      QSSkinImageView changeTypeView = ViewBindings.findChildViewById(rootView, id);
      if (changeTypeView == null) {
        break missingId;
      }

      id = R.id.editFileView;
      QSSkinImageView editFileView = ViewBindings.findChildViewById(rootView, id);
      if (editFileView == null) {
        break missingId;
      }

      id = R.id.editView;
      QSSkinEditText editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.file_delete;
      AppCompatImageView fileDelete = ViewBindings.findChildViewById(rootView, id);
      if (fileDelete == null) {
        break missingId;
      }

      id = R.id.fileInfoLayout;
      ConstraintLayout fileInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileInfoLayout == null) {
        break missingId;
      }

      id = R.id.fileInfoLayoutInner;
      QSSkinLinearLayout fileInfoLayoutInner = ViewBindings.findChildViewById(rootView, id);
      if (fileInfoLayoutInner == null) {
        break missingId;
      }

      id = R.id.fileName;
      AppCompatTextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fileSize;
      AppCompatTextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.fileTypeIcon;
      AppCompatImageView fileTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileTypeIcon == null) {
        break missingId;
      }

      id = R.id.fileUpLoadingLayout;
      LinearLayout fileUpLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileUpLoadingLayout == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      QSSkinConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.ivExpandInput;
      AppCompatImageView ivExpandInput = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandInput == null) {
        break missingId;
      }

      id = R.id.markViewOnAudioTouch;
      ConstraintLayout markViewOnAudioTouch = ViewBindings.findChildViewById(rootView, id);
      if (markViewOnAudioTouch == null) {
        break missingId;
      }

      id = R.id.sendView;
      QSSkinImageView sendView = ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      id = R.id.tipView;
      TextView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.toolLayout;
      LinearLayout toolLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout == null) {
        break missingId;
      }

      id = R.id.voiceView;
      JDAiTankVoiceView voiceView = ViewBindings.findChildViewById(rootView, id);
      if (voiceView == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups have succeeded; the views are passed in the same
      // order as the constructor's parameters.
      return new JdAiTankViewInputBinding((ConstraintLayout) rootView, audioLayout, catClawView,
          changeTypeView, editFileView, editView, fileDelete, fileInfoLayout, fileInfoLayoutInner,
          fileName, fileSize, fileTypeIcon, fileUpLoadingLayout, inputLayout, ivExpandInput,
          markViewOnAudioTouch, sendView, tipView, toolLayout, voiceView);
    }
    // Turns the numeric ID into its full resource name, so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
