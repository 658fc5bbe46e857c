/*
 * Holds typed references to the jd_ai_tank_view_drawer_menu layout: a LinearLayout root with two
 * RecyclerViews, a ConstraintLayout, an ImageView, two TextViews, three QSSkinButtonView buttons
 * and a QSStatusBar. inflate builds the tree and hands the root to bind. bind looks up all ten
 * children by id in a fixed order before the private constructor stores them. A binding therefore
 * exists only when every child was found, and its final fields never change afterwards.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.view.QSStatusBar;

@SuppressWarnings("unused")
public final class JdAiTankViewDrawerMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView leftRecyclerView;

  @NonNull
  public final ImageView mineTankImageView;

  @NonNull
  public final ConstraintLayout mineTankLayout;

  @NonNull
  public final TextView mineTankTextView;

  @NonNull
  public final TextView mineTankTipView;

  @NonNull
  public final QSSkinButtonView newView;

  @NonNull
  public final RecyclerView rightRecyclerView;

  @NonNull
  public final QSStatusBar statusBar;

  @NonNull
  public final QSSkinButtonView typeLeftView;

  @NonNull
  public final QSSkinButtonView typeRightView;

  /**
   * Takes the root plus ten children in the same order bind finds them. It is private so no caller
   * can pass a null view past the checks in bind.
   */
  private JdAiTankViewDrawerMenuBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView leftRecyclerView, @NonNull ImageView mineTankImageView,
      @NonNull ConstraintLayout mineTankLayout, @NonNull TextView mineTankTextView,
      @NonNull TextView mineTankTipView, @NonNull QSSkinButtonView newView,
      @NonNull RecyclerView rightRecyclerView, @NonNull QSStatusBar statusBar,
      @NonNull QSSkinButtonView typeLeftView, @NonNull QSSkinButtonView typeRightView) {
    this.rootView = rootView;
    this.leftRecyclerView = leftRecyclerView;
    this.mineTankImageView = mineTankImageView;
    this.mineTankLayout = mineTankLayout;
    this.mineTankTextView = mineTankTextView;
    this.mineTankTipView = mineTankTipView;
    this.newView = newView;
    this.rightRecyclerView = rightRecyclerView;
    this.statusBar = statusBar;
    this.typeLeftView = typeLeftView;
    this.typeRightView = typeRightView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankViewDrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankViewDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root for bind. Passing parent
    // still gives the root layout params from it, and a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.jd_ai_tank_view_drawer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankViewDrawerMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    // Ten lookups share one pattern: set id, search, break on null. Because the break leaves id at
    // its last value, the exception names exactly the view that stopped binding. Example: if
    // statusBar is missing, the seven earlier views are found, id becomes R.id.statusBar, and
    // typeLeftView and typeRightView are never searched.
    missingId: {
      id = R.id.leftRecyclerView;
      RecyclerView leftRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (leftRecyclerView == null) {
        break missingId;
      }

      id = R.id.mineTankImageView;
      ImageView mineTankImageView = ViewBindings.findChildViewById(rootView, id);
      if (mineTankImageView == null) {
        break missingId;
      }

      id = R.id.mineTankLayout;
      ConstraintLayout mineTankLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineTankLayout == null) {
        break missingId;
      }

      id = R.id.mineTankTextView;
      TextView mineTankTextView = ViewBindings.findChildViewById(rootView, id);
      if (mineTankTextView == null) {
        break missingId;
      }

      id = R.id.mineTankTipView;
      TextView mineTankTipView = ViewBindings.findChildViewById(rootView, id);
      if (mineTankTipView == null) {
        break missingId;
      }

      id = R.id.newView;
      QSSkinButtonView newView = ViewBindings.findChildViewById(rootView, id);
      if (newView == null) {
        break missingId;
      }

      id = R.id.rightRecyclerView;
      RecyclerView rightRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rightRecyclerView == null) {
        break missingId;
      }

      id = R.id.statusBar;
      QSStatusBar statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.typeLeftView;
      QSSkinButtonView typeLeftView = ViewBindings.findChildViewById(rootView, id);
      if (typeLeftView == null) {
        break missingId;
      }

      id = R.id.typeRightView;
      QSSkinButtonView typeRightView = ViewBindings.findChildViewById(rootView, id);
      if (typeRightView == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view. The cast then requires the root itself
      // to be a LinearLayout, or it throws ClassCastException.
      return new JdAiTankViewDrawerMenuBinding((LinearLayout) rootView, leftRecyclerView,
          mineTankImageView, mineTankLayout, mineTankTextView, mineTankTipView, newView,
          rightRecyclerView, statusBar, typeLeftView, typeRightView);
    }
    // getResourceName converts the failing int id into its resource name for the message, so the
    // error shows the view's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
