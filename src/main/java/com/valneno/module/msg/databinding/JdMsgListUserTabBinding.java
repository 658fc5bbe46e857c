/*
 * Binds the views that the jd_msg_list_user_tab layout adds into an existing parent. It exposes
 * two tab groups, each with a layout, a text view, a line view and a red view, plus one shared
 * tabLineView. Unlike the other bindings here, the only inflate method needs a non-null parent: it
 * inflates into that parent and binds the parent itself, so getRoot returns the caller's container
 * rather than a new view. bind checks the nine children in order and reports the first one
 * missing.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.skin.view.QSSkinView;

public final class JdMsgListUserTabBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the layout was inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout tabLayout1;

  @NonNull
  public final ConstraintLayout tabLayout2;

  @NonNull
  public final View tabLineView;

  @NonNull
  public final QSSkinView tabLineView1;

  @NonNull
  public final QSSkinView tabLineView2;

  @NonNull
  public final QSSkinView tabRedView1;

  @NonNull
  public final QSSkinView tabRedView2;

  @NonNull
  public final QSSkinTextView tabTextView1;

  @NonNull
  public final QSSkinTextView tabTextView2;

  private JdMsgListUserTabBinding(@NonNull View rootView, @NonNull ConstraintLayout tabLayout1,
      @NonNull ConstraintLayout tabLayout2, @NonNull View tabLineView,
      @NonNull QSSkinView tabLineView1, @NonNull QSSkinView tabLineView2,
      @NonNull QSSkinView tabRedView1, @NonNull QSSkinView tabRedView2,
      @NonNull QSSkinTextView tabTextView1, @NonNull QSSkinTextView tabTextView2) {
    this.rootView = rootView;
    this.tabLayout1 = tabLayout1;
    this.tabLayout2 = tabLayout2;
    this.tabLineView = tabLineView;
    this.tabLineView1 = tabLineView1;
    this.tabLineView2 = tabLineView2;
    this.tabRedView1 = tabRedView1;
    this.tabRedView2 = tabRedView2;
    this.tabTextView1 = tabTextView1;
    this.tabTextView2 = tabTextView2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less overload, because the layout's views are added straight into parent.
   */
  @NonNull
  public static JdMsgListUserTabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with the parameter name instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument form attaches the inflated views to parent, so
    // they become parent's descendants.
    inflater.inflate(R.layout.jd_msg_list_user_tab, parent);
    // Binds parent rather than a separate root, so the lookups below search all of parent's
    // descendants.
    return bind(parent);
  }

  @NonNull
  public static JdMsgListUserTabBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup for the error message.
    int id;
    // A null lookup breaks out of this block; success returns from inside it.
    missingId: {
      id = R.id.tabLayout1;
      ConstraintLayout tabLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout1 == null) {
        break missingId;
      }

      id = R.id.tabLayout2;
      ConstraintLayout tabLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout2 == null) {
        break missingId;
      }

      id = R.id.tabLineView;
      View tabLineView = ViewBindings.findChildViewById(rootView, id);
      if (tabLineView == null) {
        break missingId;
      }

      id = R.id.tabLineView1;
      QSSkinView tabLineView1 = ViewBindings.findChildViewById(rootView, id);
      if (tabLineView1 == null) {
        break missingId;
      }

      id = R.id.tabLineView2;
      QSSkinView tabLineView2 = ViewBindings.findChildViewById(rootView, id);
      if (tabLineView2 == null) {
        break missingId;
      }

      id = R.id.tabRedView1;
      QSSkinView tabRedView1 = ViewBindings.findChildViewById(rootView, id);
      if (tabRedView1 == null) {
        break missingId;
      }

      id = R.id.tabRedView2;
      QSSkinView tabRedView2 = ViewBindings.findChildViewById(rootView, id);
      if (tabRedView2 == null) {
        break missingId;
      }

      id = R.id.tabTextView1;
      QSSkinTextView tabTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (tabTextView1 == null) {
        break missingId;
      }

      id = R.id.tabTextView2;
      QSSkinTextView tabTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (tabTextView2 == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type is accepted as the root.
      return new JdMsgListUserTabBinding(rootView, tabLayout1, tabLayout2, tabLineView, tabLineView1,
          tabLineView2, tabRedView1, tabRedView2, tabTextView1, tabTextView2);
    }
    // Example: with tabLayout1 and tabLayout2 present but tabLineView absent, id is
    // R.id.tabLineView here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
