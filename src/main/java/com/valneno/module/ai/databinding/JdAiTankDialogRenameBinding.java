/*
 * Wraps the jd_ai_tank_dialog_rename layout: a ConstraintLayout root and six child views, namely
 * two QSSkinButtonView, a QSSkinFrameLayout, an EditText and two TextViews. Instances come only
 * from bind, either directly or through the inflate overloads. bind finds all six or throws an
 * exception naming the first missing id in its lookup order.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinFrameLayout;

public final class JdAiTankDialogRenameBinding implements ViewBinding {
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
  public final TextView textView;

  @NonNull
  public final TextView titleView;

  /**
   * Receives views that bind has already null-checked, so every public field is non-null once it
   * is built.
   */
  private JdAiTankDialogRenameBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinButtonView cancelView, @NonNull QSSkinButtonView confirmView,
      @NonNull QSSkinFrameLayout editLayout, @NonNull EditText editView,
      @NonNull TextView textView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.confirmView = confirmView;
    this.editLayout = editLayout;
    this.editView = editView;
    this.textView = textView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankDialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankDialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root, so it returns the layout root itself for
    // bind. The parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.jd_ai_tank_dialog_rename, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankDialogRenameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id holding the failed lookup. Example: if confirmView is missing, the
    // cancelView already found is dropped, id is R.id.confirmView, and the throw below names it.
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
      EditText editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the given root is not a ConstraintLayout.
      return new JdAiTankDialogRenameBinding((ConstraintLayout) rootView, cancelView, confirmView,
          editLayout, editView, textView, titleView);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
