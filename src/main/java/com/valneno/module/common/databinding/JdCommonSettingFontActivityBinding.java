/*
 * Binds the font setting layout: a skinned linear layout root with a left text layout, a right
 * text view and the font slider bar. inflate builds the root unattached, attaches it when asked,
 * and passes it to bind. bind looks up the three children in turn. It either returns a binding
 * holding all of them or throws for the first absent id.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;
import com.valneno.module.common.setting.font.JDCommonFontSliderBar;

/**
 * View binding for layout <b>jd_common_setting_font_activity.xml</b>
 */
public final class JdCommonSettingFontActivityBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final LinearLayout leftTextLayout;

  @NonNull
  public final QSSkinTextView rightTextView;

  @NonNull
  public final JDCommonFontSliderBar sliderBar;

  private JdCommonSettingFontActivityBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull LinearLayout leftTextLayout, @NonNull QSSkinTextView rightTextView,
      @NonNull JDCommonFontSliderBar sliderBar) {
    this.rootView = rootView;
    this.leftTextLayout = leftTextLayout;
    this.rightTextView = rightTextView;
    this.sliderBar = sliderBar;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonSettingFontActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonSettingFontActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned root is always the layout root that bind
    // expects. With attachToParent, the parent must not be null.
    View root = inflater.inflate(R.layout.jd_common_setting_font_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonSettingFontActivityBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the view that was not found. Reaching the return means all three were
    // found.
    missingId: {
      id = R.id.leftTextLayout;
      LinearLayout leftTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftTextLayout == null) {
        break missingId;
      }

      id = R.id.rightTextView;
      QSSkinTextView rightTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightTextView == null) {
        break missingId;
      }

      id = R.id.sliderBar;
      JDCommonFontSliderBar sliderBar = ViewBindings.findChildViewById(rootView, id);
      if (sliderBar == null) {
        break missingId;
      }

      // Casting the root requires it to be a QSSkinLinearLayout, which is also the type getRoot
      // returns.
      return new JdCommonSettingFontActivityBinding((QSSkinLinearLayout) rootView, leftTextLayout,
      rightTextView, sliderBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
