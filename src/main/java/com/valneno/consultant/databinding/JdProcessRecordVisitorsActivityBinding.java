/*
 * Binds the jd_process_record_visitors_activity layout, a LinearLayout root holding a skinned
 * image view, a skinned tab layout and a ViewPager2. The inflate overloads reduce to one
 * LayoutInflater call followed by bind. bind checks iv_search, tab_layout and view_pager in that
 * order, and it either returns a fully populated binding or throws a NullPointerException that
 * names the first missing id.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.tab.QSSkinTabLayout;

public final class JdProcessRecordVisitorsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QSSkinImageView ivSearch;

  @NonNull
  public final QSSkinTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private JdProcessRecordVisitorsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull QSSkinImageView ivSearch, @NonNull QSSkinTabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivSearch = ivSearch;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdProcessRecordVisitorsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attach, so the
    // returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdProcessRecordVisitorsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_process_record_visitors_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdProcessRecordVisitorsActivityBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // If iv_search exists but tab_layout does not, id becomes tab_layout's id and the view_pager
    // lookup is skipped.
    missingId: {
      QSSkinImageView ivSearch = ViewBindings.findChildViewById(rootView, R.id.iv_search);
      if (ivSearch == null) {
        id = R.id.iv_search;
        break missingId;
      }

      QSSkinTabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
      if (tabLayout == null) {
        id = R.id.tab_layout;
        break missingId;
      }

      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
      if (viewPager == null) {
        id = R.id.view_pager;
        break missingId;
      }

      // All three children are resolved at this point. The cast requires the root passed to bind
      // to be a LinearLayout; otherwise a ClassCastException escapes instead of the missing-view
      // error.
      return new JdProcessRecordVisitorsActivityBinding((LinearLayout) rootView, ivSearch, tabLayout,
          viewPager);
    }
    // The id is resolved to a resource name only here, after a lookup has failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
