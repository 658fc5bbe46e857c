/*
 * Inflates and binds the feedback sheet layout: a LinearLayout root holding a skinned text input
 * and a flexbox container named tagLayout. Both inflate overloads delegate to bind, which returns
 * the binding only when both children are found and otherwise throws, naming the missing id.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinEditText;

public final class JdAiMainFeedbackSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QSSkinEditText inputView;

  @NonNull
  public final FlexboxLayout tagLayout;

  private JdAiMainFeedbackSheetBinding(@NonNull LinearLayout rootView,
      @NonNull QSSkinEditText inputView, @NonNull FlexboxLayout tagLayout) {
    this.rootView = rootView;
    this.inputView = inputView;
    this.tagLayout = tagLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiMainFeedbackSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiMainFeedbackSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attaching, if asked for, happens next and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.jd_ai_main_feedback_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMainFeedbackSheetBinding bind(@NonNull View rootView) {
    // The id of the lookup in progress is kept so a missing view can be named.
    int id;
    // Lookups go inputView then tagLayout, so if both are missing the error names inputView,
    // because the first failure breaks straight to the throw.
    missingId: {
      id = R.id.inputView;
      QSSkinEditText inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      FlexboxLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new JdAiMainFeedbackSheetBinding((LinearLayout) rootView, inputView, tagLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
