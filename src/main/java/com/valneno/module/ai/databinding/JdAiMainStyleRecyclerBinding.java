/*
 * Binds the recycler-style layout, a skinned frame layout wrapping a single RecyclerView, to typed
 * fields. The inflate overloads inflate the layout and pass its root to bind. bind finds the
 * RecyclerView by id and builds the binding, or throws a NullPointerException naming the id when
 * it is absent.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinFrameLayout;

public final class JdAiMainStyleRecyclerBinding implements ViewBinding {
  @NonNull
  private final QSSkinFrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private JdAiMainStyleRecyclerBinding(@NonNull QSSkinFrameLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public QSSkinFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiMainStyleRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiMainStyleRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; when attachToParent is true the root is added with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.jd_ai_main_style_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMainStyleRecyclerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Only one lookup exists, so a failure here always reports recyclerView.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a QSSkinFrameLayout for this cast to succeed; getRoot returns that type.
      return new JdAiMainStyleRecyclerBinding((QSSkinFrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
