/*
 * Holds the jd_common_item_banner layout: a ConstraintLayout root and the JDCommonBannerView
 * inside it. Either inflate overload creates the views, and bind then finds the banner view by id.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.valneno.module.common.view.JDCommonBannerView;

public final class JdCommonItemBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JDCommonBannerView bannerView;

  private JdCommonItemBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull JDCommonBannerView bannerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_common_item_banner, parent, false);
    // Attaching is a separate step so that bind always receives the inflated root rather than the
    // parent, whichever way attachToParent is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonItemBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bannerView;
      // findChildViewById searches below rootView; when it returns null, the block is left and the
      // exception below names the bannerView id.
      JDCommonBannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout.
      return new JdCommonItemBannerBinding((ConstraintLayout) rootView, bannerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
