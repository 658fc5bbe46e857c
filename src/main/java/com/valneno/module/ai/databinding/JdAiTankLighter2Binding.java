/*
 * Wraps the root FrameLayout of the jd_ai_tank_lighter2 layout. No child views are bound, so the
 * binding carries only the root returned by getRoot.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneno.module.ai.R;

@SuppressWarnings("unused")
public final class JdAiTankLighter2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private JdAiTankLighter2Binding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankLighter2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankLighter2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_ai_tank_lighter2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankLighter2Binding bind(@NonNull View rootView) {
    // This is the only check bind performs, and a null rootView throws NullPointerException with
    // message rootView. Any non-null view passes, and the FrameLayout cast below then throws
    // ClassCastException for another root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new JdAiTankLighter2Binding((FrameLayout) rootView);
  }
}
