/*
 * Wraps a view inflated from qs_search_nav and exposes its search text field and a LinearLayout
 * child as typed fields alongside the LinearLayout root. The inflate overloads delegate to bind,
 * which needs both child IDs to be present. If either is missing, bind throws instead of returning
 * a partial binding.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.open.qskit.R;

public final class QsSearchNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText qsSearchInput;

  @NonNull
  public final LinearLayout tutorSearchType;

  private QsSearchNavBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText qsSearchInput, @NonNull LinearLayout tutorSearchType) {
    this.rootView = rootView;
    this.qsSearchInput = qsSearchInput;
    this.tutorSearchType = tutorSearchType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsSearchNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsSearchNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the root detached while still giving it layout params from parent;
    // when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.qs_search_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsSearchNavBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the first miss jumps past the return; when both views are
    // absent, only qs_search_input is reported.
    missingId: {
      id = R.id.qs_search_input;
      TextInputEditText qsSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (qsSearchInput == null) {
        break missingId;
      }

      id = R.id.tutor_search_type;
      LinearLayout tutorSearchType = ViewBindings.findChildViewById(rootView, id);
      if (tutorSearchType == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new QsSearchNavBinding((LinearLayout) rootView, qsSearchInput, tutorSearchType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
