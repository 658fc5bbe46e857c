/*
 * Binds the skin setting layout: a skinned linear layout root with dark and light option layouts,
 * two image views and a switch. inflate builds the root without attaching it, adds it to the
 * parent only on request, and hands it to bind. bind checks five children in a fixed order and
 * builds the binding only when all are present; otherwise it throws naming the first missing one.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;

/**
 * View binding for layout <b>jd_common_setting_skin_activity.xml</b>
 */
public final class JdCommonSettingSkinActivityBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinImageView darkImageView;

  @NonNull
  public final QSSkinLinearLayout darkLayout;

  @NonNull
  public final QSSkinImageView lightImageView;

  @NonNull
  public final QSSkinLinearLayout lightLayout;

  @NonNull
  public final SwitchCompat switchView;

  private JdCommonSettingSkinActivityBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinImageView darkImageView, @NonNull QSSkinLinearLayout darkLayout,
      @NonNull QSSkinImageView lightImageView, @NonNull QSSkinLinearLayout lightLayout,
      @NonNull SwitchCompat switchView) {
    this.rootView = rootView;
    this.darkImageView = darkImageView;
    this.darkLayout = darkLayout;
    this.lightImageView = lightImageView;
    this.lightLayout = lightLayout;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonSettingSkinActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonSettingSkinActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_common_setting_skin_activity, parent, false);
    // attachToParent true requires a non-null parent. The root is added after inflating, so bind
    // still receives it and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonSettingSkinActivityBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in this order: darkImageView, darkLayout, lightImageView, lightLayout,
    // switchView. If lightLayout and switchView are both absent, the error names lightLayout.
    missingId: {
      id = R.id.darkImageView;
      QSSkinImageView darkImageView = ViewBindings.findChildViewById(rootView, id);
      if (darkImageView == null) {
        break missingId;
      }

      id = R.id.darkLayout;
      QSSkinLinearLayout darkLayout = ViewBindings.findChildViewById(rootView, id);
      if (darkLayout == null) {
        break missingId;
      }

      id = R.id.lightImageView;
      QSSkinImageView lightImageView = ViewBindings.findChildViewById(rootView, id);
      if (lightImageView == null) {
        break missingId;
      }

      id = R.id.lightLayout;
      QSSkinLinearLayout lightLayout = ViewBindings.findChildViewById(rootView, id);
      if (lightLayout == null) {
        break missingId;
      }

      id = R.id.switchView;
      SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it must be a QSSkinLinearLayout.
      return new JdCommonSettingSkinActivityBinding((QSSkinLinearLayout) rootView, darkImageView,
      darkLayout, lightImageView, lightLayout, switchView);
    }
    // Reached only through a break. The exception message carries the full resource name of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
