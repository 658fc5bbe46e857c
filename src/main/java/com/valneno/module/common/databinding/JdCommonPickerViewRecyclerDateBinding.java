/*
 * Binds three RecyclerWheelView views, for day, month and year, inside the FrameLayout root of the
 * jd_common_picker_view_recycler_date layout. inflate builds the tree and hands its root to bind.
 * bind looks the wheels up by id in day, month, year order and constructs the binding only when
 * all three exist.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.valneno.module.common.dialog.picker.RecyclerWheelView;

public final class JdCommonPickerViewRecyclerDateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerWheelView wheelDay;

  @NonNull
  public final RecyclerWheelView wheelMonth;

  @NonNull
  public final RecyclerWheelView wheelYear;

  private JdCommonPickerViewRecyclerDateBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerWheelView wheelDay, @NonNull RecyclerWheelView wheelMonth,
      @NonNull RecyclerWheelView wheelYear) {
    this.rootView = rootView;
    this.wheelDay = wheelDay;
    this.wheelMonth = wheelMonth;
    this.wheelYear = wheelYear;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonPickerViewRecyclerDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonPickerViewRecyclerDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jd_common_picker_view_recycler_date, parent, false);
    // Adding here rather than during inflation keeps bind working on the inflated root; with
    // attachToParent true, a null parent fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonPickerViewRecyclerDateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The block gives each failed lookup one exit. If wheel_day and wheel_month resolve but
    // wheel_year does not, id is wheel_year when the block is left, and the exception names it.
    missingId: {
      id = R.id.wheel_day;
      RecyclerWheelView wheelDay = ViewBindings.findChildViewById(rootView, id);
      if (wheelDay == null) {
        break missingId;
      }

      id = R.id.wheel_month;
      RecyclerWheelView wheelMonth = ViewBindings.findChildViewById(rootView, id);
      if (wheelMonth == null) {
        break missingId;
      }

      id = R.id.wheel_year;
      RecyclerWheelView wheelYear = ViewBindings.findChildViewById(rootView, id);
      if (wheelYear == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, matching the type getRoot returns.
      return new JdCommonPickerViewRecyclerDateBinding((FrameLayout) rootView, wheelDay,
          wheelMonth, wheelYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
