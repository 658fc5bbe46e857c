/*
 * Binds a layout rooted in a ConstraintLayout and exposes five required views: two ImageViews, a
 * QSSkinButtonView, a LinearLayout and an AppCompatTextView. Both inflate overloads end in bind,
 * which looks the ids up in a fixed order, throws a NullPointerException naming the first one
 * missing, and otherwise casts the root and builds the binding.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinButtonView;

public final class JdAiTankDialogIntroduceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final QSSkinButtonView confirmView;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final ImageView titleTipView;

  @NonNull
  public final AppCompatTextView titleView;

  /**
   * Private: instances come only from bind, with views in lookup order.
   */
  private JdAiTankDialogIntroduceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeView, @NonNull QSSkinButtonView confirmView,
      @NonNull LinearLayout textLayout, @NonNull ImageView titleTipView,
      @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.confirmView = confirmView;
    this.textLayout = textLayout;
    this.titleTipView = titleTipView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankDialogIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankDialogIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still lets it supply layout params; the manual addView
    // after it requires parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.jd_ai_tank_dialog_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankDialogIntroduceBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id still in "id" for the error message.
    int id;
    missingId: {
      // closeView and titleTipView are both ImageViews, so swapping their ids in the layout would
      // bind without error, only to the wrong views.
      id = R.id.closeView;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.confirmView;
      QSSkinButtonView confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.textLayout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.titleTipView;
      ImageView titleTipView = ViewBindings.findChildViewById(rootView, id);
      if (titleTipView == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a ConstraintLayout makes
      // this cast throw.
      return new JdAiTankDialogIntroduceBinding((ConstraintLayout) rootView, closeView,
          confirmView, textLayout, titleTipView, titleView);
    }
    // id still holds the failed lookup; for example, if textLayout is missing, closeView and
    // confirmView were found and the message names textLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
