/*
 * Wraps the jd_common_picker_item_wheel_text layout, whose root is itself a QSSkinTextView. The
 * binding therefore needs no lookups and only checks and casts the root.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneno.module.common.R;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdCommonPickerItemWheelTextBinding implements ViewBinding {
  @NonNull
  private final QSSkinTextView rootView;

  /**
   * Holds the same object as rootView; the text view is the whole layout, not a child of it.
   */
  @NonNull
  public final QSSkinTextView tvText;

  private JdCommonPickerItemWheelTextBinding(@NonNull QSSkinTextView rootView,
      @NonNull QSSkinTextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public QSSkinTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonPickerItemWheelTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonPickerItemWheelTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_common_picker_item_wheel_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonPickerItemWheelTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // One cast serves both fields, so tvText and getRoot() return the identical view; a root of
    // any other type throws ClassCastException.
    QSSkinTextView tvText = (QSSkinTextView) rootView;

    return new JdCommonPickerItemWheelTextBinding((QSSkinTextView) rootView, tvText);
  }
}
