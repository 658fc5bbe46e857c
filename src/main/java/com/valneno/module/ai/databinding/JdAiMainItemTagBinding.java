/*
 * Inflates and binds a tag item whose whole layout is a single QSSkinButtonView, so the binding
 * holds only the root and bind does no child lookups.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinButtonView;

public final class JdAiMainItemTagBinding implements ViewBinding {
  @NonNull
  private final QSSkinButtonView rootView;

  private JdAiMainItemTagBinding(@NonNull QSSkinButtonView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public QSSkinButtonView getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiMainItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiMainItemTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_ai_main_item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMainItemTagBinding bind(@NonNull View rootView) {
    // This explicit check makes a null root fail with a NullPointerException whose message is
    // rootView, rather than reaching the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with ClassCastException.
    return new JdAiMainItemTagBinding((QSSkinButtonView) rootView);
  }
}
