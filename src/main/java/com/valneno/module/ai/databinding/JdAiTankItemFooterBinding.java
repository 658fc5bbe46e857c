/*
 * Holds typed references to the jd_ai_tank_item_footer layout: a LinearLayout root and two
 * QSSkinButtonView children, createNewCaseView and createNewChatView. inflate builds the tree and
 * passes the root to bind. bind requires both children before it builds the binding, so neither
 * field can be null.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinButtonView;

@SuppressWarnings("unused")
public final class JdAiTankItemFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QSSkinButtonView createNewCaseView;

  @NonNull
  public final QSSkinButtonView createNewChatView;

  private JdAiTankItemFooterBinding(@NonNull LinearLayout rootView,
      @NonNull QSSkinButtonView createNewCaseView, @NonNull QSSkinButtonView createNewChatView) {
    this.rootView = rootView;
    this.createNewCaseView = createNewCaseView;
    this.createNewChatView = createNewChatView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiTankItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankItemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching so the returned view is this layout's root. The optional
    // addView then attaches it, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.jd_ai_tank_item_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankItemFooterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    // id is updated before each lookup. A missing createNewCaseView stops the block at once, so
    // createNewChatView is searched only after the first button is found.
    missingId: {
      id = R.id.createNewCaseView;
      QSSkinButtonView createNewCaseView = ViewBindings.findChildViewById(rootView, id);
      if (createNewCaseView == null) {
        break missingId;
      }

      id = R.id.createNewChatView;
      QSSkinButtonView createNewChatView = ViewBindings.findChildViewById(rootView, id);
      if (createNewChatView == null) {
        break missingId;
      }

      return new JdAiTankItemFooterBinding((LinearLayout) rootView, createNewCaseView,
          createNewChatView);
    }
    // getResourceName turns the int id into a readable resource name of the form
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
