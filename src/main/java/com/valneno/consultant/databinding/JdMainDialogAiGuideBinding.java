/*
 * Binds the AI guide dialog layout: a ConstraintLayout root with two skinned buttons, a text view
 * and a skinned top background. inflate produces the tree, and bind locates the four children by
 * id, in order, before building the binding, so a returned binding never holds a null field; the
 * first absent child aborts with an exception naming it.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinView;

public final class JdMainDialogAiGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QSSkinButtonView cancelView;

  @NonNull
  public final QSSkinButtonView confirmView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final QSSkinView topBgView;

  private JdMainDialogAiGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull QSSkinButtonView cancelView, @NonNull QSSkinButtonView confirmView,
      @NonNull TextView textView, @NonNull QSSkinView topBgView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.confirmView = confirmView;
    this.textView = textView;
    this.topBgView = topBgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainDialogAiGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainDialogAiGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards puts the root in the parent at most once;
    // a true attachToParent with a null parent throws on addView.
    View root = inflater.inflate(R.layout.jd_main_dialog_ai_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainDialogAiGuideBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // cancelView and confirmView share one type, so only their ids tell them apart; swapping the
      // two ids would swap the buttons without any error.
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

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.topBgView;
      QSSkinView topBgView = ViewBindings.findChildViewById(rootView, id);
      if (topBgView == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the root is cast to ConstraintLayout,
      // which throws if the layout's root has another type.
      return new JdMainDialogAiGuideBinding((ConstraintLayout) rootView, cancelView, confirmView,
          textView, topBgView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
