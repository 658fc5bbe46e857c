/*
 * Binds the jd_ai_tank_item_tag layout: a FrameLayout root holding one QSSkinButtonView found by
 * the tagView ID. The inflate overloads inflate the layout detached, attach it only on request and
 * hand the result to bind, which throws if the button is missing.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinButtonView;

public final class JdAiTankItemTagBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final QSSkinButtonView tagView;

  private JdAiTankItemTagBinding(@NonNull FrameLayout rootView,
      @NonNull QSSkinButtonView tagView) {
    this.rootView = rootView;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankItemTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; with attachToParent true, parent must be
    // non-null for the addView call below.
    View root = inflater.inflate(R.layout.jd_ai_tank_item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankItemTagBinding bind(@NonNull View rootView) {
    int id;
    // The only lookup is tagView, so a missing tagView is the only way to reach the exception
    // below.
    missingId: {
      id = R.id.tagView;
      QSSkinButtonView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new JdAiTankItemTagBinding((FrameLayout) rootView, tagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
