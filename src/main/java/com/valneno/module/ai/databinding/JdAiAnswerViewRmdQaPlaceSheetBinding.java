/*
 * Binds the place sheet layout, a QSSkinConstraintLayout root with ten required children, among
 * them two RecyclerViews, two QSSkinButtonViews, a QSSkinTextView and plain QSSkinView elements.
 * Callers get the tree from an inflate overload or pass an existing view to bind. Either way, bind
 * resolves all ten children before calling the constructor, so an instance never holds a missing
 * view. The fields are public and final, so callers read views directly and the binding keeps no
 * other state.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.skin.view.QSSkinView;

public final class JdAiAnswerViewRmdQaPlaceSheetBinding implements ViewBinding {
  @NonNull
  private final QSSkinConstraintLayout rootView;

  @NonNull
  public final QSSkinButtonView cancelBtn;

  @NonNull
  public final RecyclerView consultCityCity;

  @NonNull
  public final LinearLayout consultCityList;

  @NonNull
  public final RecyclerView consultCityProvince;

  @NonNull
  public final QSSkinTextView content;

  @NonNull
  public final QSSkinLinearLayout layoutBottom;

  @NonNull
  public final QSSkinView line;

  /**
   * Unlike line, this is typed as a QSSkinLinearLayout, so code using it can add children or treat
   * it as a container.
   */
  @NonNull
  public final QSSkinLinearLayout line2;

  @NonNull
  public final QSSkinView provinceLine;

  @NonNull
  public final QSSkinButtonView submitBtn;

  private JdAiAnswerViewRmdQaPlaceSheetBinding(@NonNull QSSkinConstraintLayout rootView,
      @NonNull QSSkinButtonView cancelBtn, @NonNull RecyclerView consultCityCity,
      @NonNull LinearLayout consultCityList, @NonNull RecyclerView consultCityProvince,
      @NonNull QSSkinTextView content, @NonNull QSSkinLinearLayout layoutBottom,
      @NonNull QSSkinView line, @NonNull QSSkinLinearLayout line2, @NonNull QSSkinView provinceLine,
      @NonNull QSSkinButtonView submitBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.consultCityCity = consultCityCity;
    this.consultCityList = consultCityList;
    this.consultCityProvince = consultCityProvince;
    this.content = content;
    this.layoutBottom = layoutBottom;
    this.line = line;
    this.line2 = line2;
    this.provinceLine = provinceLine;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public QSSkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiAnswerViewRmdQaPlaceSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, so the root has no container layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaPlaceSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching happens afterwards through addView. That
    // keeps root as the sheet's own view, and it requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.jd_ai_answer_view_rmd_qa_place_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiAnswerViewRmdQaPlaceSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      QSSkinButtonView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.consult_city_city;
      RecyclerView consultCityCity = ViewBindings.findChildViewById(rootView, id);
      if (consultCityCity == null) {
        break missingId;
      }

      id = R.id.consult_city_list;
      LinearLayout consultCityList = ViewBindings.findChildViewById(rootView, id);
      if (consultCityList == null) {
        break missingId;
      }

      id = R.id.consult_city_province;
      RecyclerView consultCityProvince = ViewBindings.findChildViewById(rootView, id);
      if (consultCityProvince == null) {
        break missingId;
      }

      id = R.id.content;
      QSSkinTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      QSSkinLinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.line;
      QSSkinView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // line2 is read as a QSSkinLinearLayout. findChildViewById is generic, so a view of another
      // type under this ID throws ClassCastException on assignment rather than returning null.
      id = R.id.line2;
      QSSkinLinearLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.provinceLine;
      QSSkinView provinceLine = ViewBindings.findChildViewById(rootView, id);
      if (provinceLine == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      QSSkinButtonView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // The cast requires the layout root to be a QSSkinConstraintLayout; any other root type
      // throws ClassCastException.
      return new JdAiAnswerViewRmdQaPlaceSheetBinding((QSSkinConstraintLayout) rootView, cancelBtn,
          consultCityCity, consultCityList, consultCityProvince, content, layoutBottom, line, line2,
          provinceLine, submitBtn);
    }
    // The order of lookups decides which ID is reported: if both consult_city_list and submit_btn
    // are absent, only consult_city_list appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
