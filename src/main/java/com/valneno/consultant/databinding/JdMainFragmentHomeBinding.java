/*
 * Binds the home fragment layout, a ConstraintLayout root that holds one ViewPager2. bind makes a
 * single lookup under the root and either returns the binding or throws an exception that names
 * the missing id.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.valneno.consultant.R;

public final class JdMainFragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 jdMainHomePagerView;

  private JdMainFragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 jdMainHomePagerView) {
    this.rootView = rootView;
    this.jdMainHomePagerView = jdMainHomePagerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, a given parent only shapes the layout params here; the explicit
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.jd_main_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainFragmentHomeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // With one required child, id can only hold this value when the break is taken, so any
      // failure names jd_main_home_pager_view.
      id = R.id.jd_main_home_pager_view;
      ViewPager2 jdMainHomePagerView = ViewBindings.findChildViewById(rootView, id);
      if (jdMainHomePagerView == null) {
        break missingId;
      }

      // The root is cast, not searched for among the children, and the cast fails if the root is
      // not a ConstraintLayout.
      return new JdMainFragmentHomeBinding((ConstraintLayout) rootView, jdMainHomePagerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
