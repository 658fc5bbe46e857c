/*
 * Wraps the single-view jd_main_mine_item_header_tag layout, whose root is a QSSkinButtonView. The
 * layout has no child views to resolve, so bind only checks its argument for null and casts it.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinButtonView;

public final class JdMainMineItemHeaderTagBinding implements ViewBinding {
  @NonNull
  private final QSSkinButtonView rootView;

  private JdMainMineItemHeaderTagBinding(@NonNull QSSkinButtonView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public QSSkinButtonView getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemHeaderTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemHeaderTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is attached afterwards when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.jd_main_mine_item_header_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemHeaderTagBinding bind(@NonNull View rootView) {
    // This explicit null check takes the place of the per-child missing-id path used by the other
    // bindings. A root of another class fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new JdMainMineItemHeaderTagBinding((QSSkinButtonView) rootView);
  }
}
