/*
 * Binds a layout rooted in a ConstraintLayout and exposes three required views from it:
 * cancelTextView, recordBackgroundView and voiceAnimLayout. The inflate overloads inflate the
 * layout and pass its root to bind, which looks the three up in a fixed order and either builds
 * the binding or throws on the first one absent.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.skin.view.QSSkinView;

public final class JdAiMainViewVoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinTextView cancelTextView;

  @NonNull
  public final QSSkinView recordBackgroundView;

  @NonNull
  public final QSSkinFrameLayout voiceAnimLayout;

  private JdAiMainViewVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinTextView cancelTextView, @NonNull QSSkinView recordBackgroundView,
      @NonNull QSSkinFrameLayout voiceAnimLayout) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.recordBackgroundView = recordBackgroundView;
    this.voiceAnimLayout = voiceAnimLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiMainViewVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not applied and the caller
    // must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiMainViewVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added by hand below, which
    // requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.jd_ai_main_view_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMainViewVoiceBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id still in "id" for the error message.
    int id;
    missingId: {
      id = R.id.cancelTextView;
      QSSkinTextView cancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      // recordBackgroundView is looked up only once cancelTextView was found; with both missing,
      // the message names cancelTextView.
      id = R.id.recordBackgroundView;
      QSSkinView recordBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (recordBackgroundView == null) {
        break missingId;
      }

      id = R.id.voiceAnimLayout;
      QSSkinFrameLayout voiceAnimLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnimLayout == null) {
        break missingId;
      }

      // All three lookups succeeded; the root must still be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new JdAiMainViewVoiceBinding((ConstraintLayout) rootView, cancelTextView,
          recordBackgroundView, voiceAnimLayout);
    }
    // id is the lookup that failed; getResourceName turns it into its package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
