/*
 * Binds a banner layout that is merged into a caller's container. inflate adds the layout's
 * children straight into parent and then binds parent itself, so rootView is that container, not a
 * separate layout root. bind needs an indicator LinearLayout and a ViewPager2 and throws
 * NullPointerException naming the first ID it cannot find.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.valneno.consultant.R;

public final class JdViewTaskCardBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout layoutTaskIndicator;

  @NonNull
  public final ViewPager2 vpTaskQuestions;

  private JdViewTaskCardBannerBinding(@NonNull View rootView,
      @NonNull LinearLayout layoutTaskIndicator, @NonNull ViewPager2 vpTaskQuestions) {
    this.rootView = rootView;
    this.layoutTaskIndicator = layoutTaskIndicator;
    this.vpTaskQuestions = vpTaskQuestions;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdViewTaskCardBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked even though annotated @NonNull, since without a parent there would be no container
    // to inflate into or bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent when it is non-null, so the returned view is
    // parent; binding parent is what finds the new children.
    inflater.inflate(R.layout.jd_view_task_card_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static JdViewTaskCardBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_task_indicator;
      LinearLayout layoutTaskIndicator = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskIndicator == null) {
        break missingId;
      }

      id = R.id.vp_task_questions;
      ViewPager2 vpTaskQuestions = ViewBindings.findChildViewById(rootView, id);
      if (vpTaskQuestions == null) {
        break missingId;
      }

      // The root stays a plain View with no cast, so any container class can be passed to bind.
      return new JdViewTaskCardBannerBinding(rootView, layoutTaskIndicator, vpTaskQuestions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
