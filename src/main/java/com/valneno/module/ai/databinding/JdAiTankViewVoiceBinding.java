/*
 * Binds the jd_ai_tank_view_voice layout and exposes its root and three required children. Bind
 * looks them up by ID and throws a NullPointerException naming the first one absent, so a returned
 * binding always holds all three.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinView;

public final class JdAiTankViewVoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTextView;

  /**
   * Found under the resource ID v_mark, whose form differs from this field's name.
   */
  @NonNull
  public final QSSkinView vMark;

  @NonNull
  public final QSSkinFrameLayout voiceAnimLayout;

  private JdAiTankViewVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelTextView, @NonNull QSSkinView vMark,
      @NonNull QSSkinFrameLayout voiceAnimLayout) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.vMark = vMark;
    this.voiceAnimLayout = voiceAnimLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankViewVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used by the inflater only for layout parameters. When attachToParent is true it
   * is also used for a separate addView call, so a null parent with attachToParent true fails at
   * that call.
   */
  @NonNull
  public static JdAiTankViewVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_ai_tank_view_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankViewVoiceBinding bind(@NonNull View rootView) {
    int id;
    // For example, if voiceAnimLayout is absent, cancelTextView and vMark are found first. The
    // third lookup then breaks out, and the message names voiceAnimLayout's ID.
    missingId: {
      id = R.id.cancelTextView;
      TextView cancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.v_mark;
      QSSkinView vMark = ViewBindings.findChildViewById(rootView, id);
      if (vMark == null) {
        break missingId;
      }

      id = R.id.voiceAnimLayout;
      QSSkinFrameLayout voiceAnimLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnimLayout == null) {
        break missingId;
      }

      return new JdAiTankViewVoiceBinding((ConstraintLayout) rootView, cancelTextView, vMark,
          voiceAnimLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
