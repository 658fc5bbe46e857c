/*
 * Holds typed references to the views of the jd_ai_tank_item_conversation layout: a FrameLayout
 * root plus two QSSkinView children, an inner FrameLayout, an ImageView and a TextView. Both
 * inflate overloads end in bind. bind finds every child by id before it calls the private
 * constructor, so a built instance never has a null field. Fields are final and set once, and
 * callers only read them or getRoot.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinView;

@SuppressWarnings("unused")
public final class JdAiTankItemConversationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final QSSkinView backgroundLayout;

  @NonNull
  public final FrameLayout maskLayout;

  @NonNull
  public final QSSkinView maskView;

  @NonNull
  public final ImageView moreView;

  @NonNull
  public final TextView textView;

  /**
   * Private, so the only way to get an instance is through bind, which has already rejected any
   * missing child.
   */
  private JdAiTankItemConversationBinding(@NonNull FrameLayout rootView,
      @NonNull QSSkinView backgroundLayout, @NonNull FrameLayout maskLayout,
      @NonNull QSSkinView maskView, @NonNull ImageView moreView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.maskLayout = maskLayout;
    this.maskView = maskView;
    this.moreView = moreView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true LayoutInflater would return the parent
    // rather than the new root and bind would search the wrong view. Passing parent still lets the
    // root take layout params from it. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.jd_ai_tank_item_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankItemConversationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    // Checks run in field order and the first null breaks out, so only that one id is reported
    // even if later views are missing too.
    missingId: {
      id = R.id.backgroundLayout;
      QSSkinView backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.maskLayout;
      FrameLayout maskLayout = ViewBindings.findChildViewById(rootView, id);
      if (maskLayout == null) {
        break missingId;
      }

      id = R.id.maskView;
      QSSkinView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.moreView;
      ImageView moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new JdAiTankItemConversationBinding((FrameLayout) rootView, backgroundLayout,
          maskLayout, maskView, moreView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
