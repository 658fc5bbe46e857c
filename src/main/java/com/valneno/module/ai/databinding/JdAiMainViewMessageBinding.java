/*
 * Binds a layout that is inflated straight into a caller-supplied parent, so that parent itself
 * becomes the binding's root; it exposes a QSSkinImageView, backView, and a RecyclerView,
 * recyclerView, found beneath it.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinImageView;

public final class JdAiMainViewMessageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final QSSkinImageView backView;

  @NonNull
  public final RecyclerView recyclerView;

  private JdAiMainViewMessageBinding(@NonNull View rootView, @NonNull QSSkinImageView backView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backView = backView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiMainViewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is annotated NonNull but still checked, so a null fails here with the message
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's content to parent, which is why bind is given
    // parent rather than the value this call returns.
    inflater.inflate(R.layout.jd_ai_main_view_message, parent);
    return bind(parent);
  }

  @NonNull
  public static JdAiMainViewMessageBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id still in "id" for the error message.
    int id;
    missingId: {
      id = R.id.backView;
      QSSkinImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      // Reached only when backView was found, so if both views are missing the error names
      // backView.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView is kept as a plain View without a cast, so bind accepts any view type as the
      // root.
      return new JdAiMainViewMessageBinding(rootView, backView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
