/*
 * Inflates and binds a tag link item: a QSSkinLinearLayout root holding one skinned image view and
 * one skinned text view. Both inflate overloads lead to bind, which looks up imageView and then
 * textView. It returns the binding only if both exist, and otherwise throws with the resource name
 * of the first id it could not find.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdAiMainItemTagLinkBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinImageView imageView;

  @NonNull
  public final QSSkinTextView textView;

  private JdAiMainItemTagLinkBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinImageView imageView, @NonNull QSSkinTextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiMainItemTagLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiMainItemTagLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; if attachToParent is true it must not be null,
    // because addView is called on it next.
    View root = inflater.inflate(R.layout.jd_ai_main_item_tag_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMainItemTagLinkBinding bind(@NonNull View rootView) {
    // The id of the lookup in progress is kept so a missing view can be named.
    int id;
    // The labeled block gives failure a single exit: if either lookup breaks out, the return is
    // skipped and control reaches the throw.
    missingId: {
      id = R.id.imageView;
      QSSkinImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      QSSkinTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a QSSkinLinearLayout or this cast throws ClassCastException.
      return new JdAiMainItemTagLinkBinding((QSSkinLinearLayout) rootView, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
