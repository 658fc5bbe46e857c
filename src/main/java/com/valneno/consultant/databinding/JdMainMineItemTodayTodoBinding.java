/*
 * Binds a ConstraintLayout row made of two skinned text views and a plain skinned view, and
 * exposes them as fields. Both inflate overloads end in bind, which resolves the three children in
 * a fixed order and throws naming the first one it cannot find.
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

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.skin.view.QSSkinView;

public final class JdMainMineItemTodayTodoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinTextView tvAnchorHelp;

  @NonNull
  public final QSSkinTextView tvTodoDesc;

  @NonNull
  public final QSSkinView vPoint;

  /**
   * Only bind constructs this, after tv_anchor_help, tv_todo_desc and v_point were all found.
   */
  private JdMainMineItemTodayTodoBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinTextView tvAnchorHelp, @NonNull QSSkinTextView tvTodoDesc,
      @NonNull QSSkinView vPoint) {
    this.rootView = rootView;
    this.tvAnchorHelp = tvAnchorHelp;
    this.tvTodoDesc = tvTodoDesc;
    this.vPoint = vPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemTodayTodoBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root detached, without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemTodayTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false so the returned view is the layout root; the parent only shapes
    // layout parameters.
    View root = inflater.inflate(R.layout.jd_main_mine_item_today_todo, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemTodayTodoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_anchor_help;
      QSSkinTextView tvAnchorHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorHelp == null) {
        break missingId;
      }

      id = R.id.tv_todo_desc;
      QSSkinTextView tvTodoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTodoDesc == null) {
        break missingId;
      }

      id = R.id.v_point;
      // v_point is typed as a plain skinned view, so callers get no text or image methods through
      // this field.
      QSSkinView vPoint = ViewBindings.findChildViewById(rootView, id);
      if (vPoint == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new JdMainMineItemTodayTodoBinding((ConstraintLayout) rootView, tvAnchorHelp,
          tvTodoDesc, vPoint);
    }
    // id holds the lookup that failed; with tv_todo_desc absent, it names tv_todo_desc even though
    // tv_anchor_help was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
