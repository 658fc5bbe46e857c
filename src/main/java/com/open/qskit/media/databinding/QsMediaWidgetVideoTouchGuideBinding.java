/*
 * Wraps the inflated qs_media_widget_video_touch_guide layout, binding no child views and keeping
 * only its ConstraintLayout root. Both inflate overloads build the tree and pass it to bind, which
 * rejects null and casts the root.
 */
package com.open.qskit.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.open.qskit.media.R;

public final class QsMediaWidgetVideoTouchGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private QsMediaWidgetVideoTouchGuideBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsMediaWidgetVideoTouchGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsMediaWidgetVideoTouchGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of the parent, while
    // the parent still supplies layout params; attaching by hand means a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.qs_media_widget_video_touch_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsMediaWidgetVideoTouchGuideBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new QsMediaWidgetVideoTouchGuideBinding((ConstraintLayout) rootView);
  }
}
