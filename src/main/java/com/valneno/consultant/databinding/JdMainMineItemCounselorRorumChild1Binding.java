/*
 * Binds the jd_main_mine_item_counselor_rorum_child1 layout, whose root is a
 * QSSkinConstraintLayout, to typed references for four named descendant views. inflate builds the
 * tree and hands it to bind. bind looks the four views up in order and either returns a binding
 * with all of them set or throws, naming the first missing id.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinRadiusImageView;
import com.open.qskit.skin.view.QSSkinTextView;

/**
 * Instances come only from bind, so all four public fields are non-null and fixed for the life of
 * the object.
 */
public final class JdMainMineItemCounselorRorumChild1Binding implements ViewBinding {
  @NonNull
  private final QSSkinConstraintLayout rootView;

  @NonNull
  public final QSSkinButtonView btnNext;

  @NonNull
  public final QSSkinRadiusImageView ivBigImage;

  @NonNull
  public final QSSkinTextView tvTime;

  @NonNull
  public final QSSkinTextView tvTitle;

  private JdMainMineItemCounselorRorumChild1Binding(@NonNull QSSkinConstraintLayout rootView,
      @NonNull QSSkinButtonView btnNext, @NonNull QSSkinRadiusImageView ivBigImage,
      @NonNull QSSkinTextView tvTime, @NonNull QSSkinTextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivBigImage = ivBigImage;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public QSSkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemCounselorRorumChild1Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemCounselorRorumChild1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so parent only lends layout parameters and
    // bind always receives the layout root.
    View root = inflater.inflate(R.layout.jd_main_mine_item_counselor_rorum_child1, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemCounselorRorumChild1Binding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order sets the reported id: with btn_next and iv_big_image present but tv_time and
      // tv_title both missing, the break happens at tv_time, and its name goes into the message.
      id = R.id.btn_next;
      QSSkinButtonView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.iv_big_image;
      QSSkinRadiusImageView ivBigImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBigImage == null) {
        break missingId;
      }

      id = R.id.tv_time;
      QSSkinTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      QSSkinTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root of the bound tree to be a QSSkinConstraintLayout; any other
      // root type fails here with ClassCastException after all lookups pass.
      return new JdMainMineItemCounselorRorumChild1Binding((QSSkinConstraintLayout) rootView,
          btnNext, ivBigImage, tvTime, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
