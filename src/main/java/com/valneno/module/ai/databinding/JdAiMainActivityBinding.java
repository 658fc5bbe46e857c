/*
 * Inflates and binds the main AI screen layout, giving callers typed references to its input,
 * message and tag views, its bars and its layout containers. Both inflate overloads lead to bind,
 * which resolves each child id in turn. It either returns a fully populated binding or throws,
 * naming the first id it could not find. Callers use getRoot as the content view and reach
 * children through the public fields, none of which is null once construction succeeds.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.valneno.module.ai.main.view.JDAiMainInputView;
import com.valneno.module.ai.main.view.JDAiMainMessageView;
import com.valneno.module.ai.main.view.JDAiMainTagView;
import com.valneno.smileback.common.view.StatusView;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.view.QSStatusBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class JdAiMainActivityBinding implements ViewBinding {
  /**
   * Kept private and returned from getRoot with its ConstraintLayout type rather than as a plain
   * View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinImageView backgroundImageView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final JDAiMainInputView inputView;

  @NonNull
  public final JDAiMainMessageView messageView;

  @NonNull
  public final QSStatusBar statusBar;

  @NonNull
  public final StatusView statusView;

  @NonNull
  public final FrameLayout tagLayout;

  @NonNull
  public final JDAiMainTagView tagView;

  @NonNull
  public final QMUITopBarLayout topBar;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private JdAiMainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinImageView backgroundImageView, @NonNull ConstraintLayout contentLayout,
      @NonNull JDAiMainInputView inputView, @NonNull JDAiMainMessageView messageView,
      @NonNull QSStatusBar statusBar, @NonNull StatusView statusView,
      @NonNull FrameLayout tagLayout, @NonNull JDAiMainTagView tagView,
      @NonNull QMUITopBarLayout topBar, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.contentLayout = contentLayout;
    this.inputView = inputView;
    this.messageView = messageView;
    this.statusBar = statusBar;
    this.statusView = statusView;
    this.tagLayout = tagLayout;
    this.tagView = tagView;
    this.topBar = topBar;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; use the
    // three-argument form when the view will live in a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params suited to that
    // parent, while attaching is left to the next step.
    View root = inflater.inflate(R.layout.jd_ai_main_activity, parent, false);
    // When attachToParent is true the parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMainActivityBinding bind(@NonNull View rootView) {
    // The id of the lookup in progress is kept so a missing view can be named.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below it; only the path
    // where every view is found reaches the return.
    missingId: {
      // Lookups run in field order, so if both backgroundImageView and contentLayout are absent,
      // the error names backgroundImageView.
      id = R.id.backgroundImageView;
      QSSkinImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.inputView;
      JDAiMainInputView inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.messageView;
      JDAiMainMessageView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.statusBar;
      QSStatusBar statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      FrameLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tagView;
      JDAiMainTagView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.topBar;
      QMUITopBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a root of another type fails
      // here with ClassCastException rather than with the missing-id error.
      return new JdAiMainActivityBinding((ConstraintLayout) rootView, backgroundImageView,
          contentLayout, inputView, messageView, statusBar, statusView, tagLayout, tagView, topBar,
          topLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows
    // the id's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
