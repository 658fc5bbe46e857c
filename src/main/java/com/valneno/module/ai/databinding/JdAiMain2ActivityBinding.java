/*
 * Binds the jd_ai_main2_activity layout, a ConstraintLayout root holding ten required children,
 * among them custom input, message and tag views, a QSStatusBar, a StatusView and a
 * QMUITopBarLayout. inflate creates the tree and passes its root to bind. bind searches for each
 * child by ID in a fixed order, stops at the first one absent and throws NullPointerException with
 * its resource name. The constructor runs only after all ten are found, so every public field is
 * non-null and fixed for the binding's life.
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
import com.valneno.module.ai.main2.view.JDAiMainInputView;
import com.valneno.module.ai.main2.view.JDAiMainMessageView;
import com.valneno.module.ai.main2.view.JDAiMainTagView;
import com.valneno.smileback.common.view.StatusView;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.view.QSStatusBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class JdAiMain2ActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinImageView backgroundImageView;

  /**
   * A second ConstraintLayout found below the root, and so a different view from the one getRoot
   * returns.
   */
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

  private JdAiMain2ActivityBinding(@NonNull ConstraintLayout rootView,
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
  public static JdAiMain2ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is built without container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiMain2ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind casts to
    // ConstraintLayout. Passing true would return parent instead.
    View root = inflater.inflate(R.layout.jd_ai_main2_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMain2ActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return while id still
    // holds the failed ID. The lookups run in alphabetical order of ID name, and that order
    // decides which of several missing views is reported.
    missingId: {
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
      // statusBar and statusView are distinct IDs with distinct types. The generic lookup casts
      // without checking, so a view of the wrong type under either ID throws ClassCastException
      // here.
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

      // The cast requires the layout root to be a ConstraintLayout, the type getRoot returns.
      return new JdAiMain2ActivityBinding((ConstraintLayout) rootView, backgroundImageView,
          contentLayout, inputView, messageView, statusBar, statusView, tagLayout, tagView, topBar,
          topLayout);
    }
    // If messageView is missing, the three views already found are discarded and the message names
    // messageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
