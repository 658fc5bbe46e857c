/*
 * Binds a layout rooted in a ConstraintLayout and exposes eight required views: two
 * QSSkinButtonViews, a QSSkinFrameLayout, an EditText, a LinearLayout, a NestedScrollView, a
 * TextView and an AppCompatTextView. The inflate overloads inflate the layout and pass its root to
 * bind, which looks up the eight ids in declaration order and builds the binding only if all are
 * found and the root is a ConstraintLayout; otherwise it throws.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinFrameLayout;

public final class JdAiTankDialogAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinButtonView cancelView;

  @NonNull
  public final QSSkinButtonView confirmView;

  @NonNull
  public final QSSkinFrameLayout editLayout;

  @NonNull
  public final EditText editView;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final NestedScrollView textScrollView;

  @NonNull
  public final TextView tipView;

  @NonNull
  public final AppCompatTextView titleView;

  /**
   * Private: bind is the only caller, and it passes the eight views in the order it looked them
   * up.
   */
  private JdAiTankDialogAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinButtonView cancelView, @NonNull QSSkinButtonView confirmView,
      @NonNull QSSkinFrameLayout editLayout, @NonNull EditText editView,
      @NonNull LinearLayout textLayout, @NonNull NestedScrollView textScrollView,
      @NonNull TextView tipView, @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.confirmView = confirmView;
    this.editLayout = editLayout;
    this.editView = editView;
    this.textLayout = textLayout;
    this.textScrollView = textScrollView;
    this.tipView = tipView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankDialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankDialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; when attachToParent is true the root is added below, so parent
    // must not be null then.
    View root = inflater.inflate(R.layout.jd_ai_tank_dialog_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankDialogAlertBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id still in "id" for the error message.
    int id;
    missingId: {
      id = R.id.cancelView;
      QSSkinButtonView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.confirmView;
      QSSkinButtonView confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.editLayout;
      QSSkinFrameLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.editView;
      // A view with this id that is not an EditText fails with ClassCastException at this
      // assignment rather than at the null check.
      EditText editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.textLayout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.textScrollView;
      NestedScrollView textScrollView = ViewBindings.findChildViewById(rootView, id);
      if (textScrollView == null) {
        break missingId;
      }

      id = R.id.tipView;
      // tipView is a plain TextView and titleView an AppCompatTextView; a layout whose view types
      // differ from these fails at the matching assignment.
      TextView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // All eight were found; the cast still requires the root to be a ConstraintLayout.
      return new JdAiTankDialogAlertBinding((ConstraintLayout) rootView, cancelView, confirmView,
          editLayout, editView, textLayout, textScrollView, tipView, titleView);
    }
    // id names the first lookup that failed: with cancelView present but confirmView and titleView
    // missing, the message names confirmView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
