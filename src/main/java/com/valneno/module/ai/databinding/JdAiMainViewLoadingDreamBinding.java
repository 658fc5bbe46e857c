/*
 * Holds the single required TextView, loadingTextView, of a layout whose root is a LinearLayout.
 * Either inflate overload delegates to bind, so the returned object always has both references
 * set, or bind has thrown.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;

public final class JdAiMainViewLoadingDreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingTextView;

  private JdAiMainViewLoadingDreamBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loadingTextView) {
    this.rootView = rootView;
    this.loadingTextView = loadingTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiMainViewLoadingDreamBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root's layout_ attributes are dropped and the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiMainViewLoadingDreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent build the root's layout params; the
    // manual addView that follows dereferences parent, so attachToParent true with a null parent
    // throws.
    View root = inflater.inflate(R.layout.jd_ai_main_view_loading_dream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMainViewLoadingDreamBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id still in "id" for the error message.
    int id;
    missingId: {
      id = R.id.loading_text_view;
      // findChildViewById returns a generic type, so if the id names a view that is not a
      // TextView, this assignment throws ClassCastException instead of reaching the null check.
      TextView loadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (loadingTextView == null) {
        break missingId;
      }

      return new JdAiMainViewLoadingDreamBinding((LinearLayout) rootView, loadingTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
