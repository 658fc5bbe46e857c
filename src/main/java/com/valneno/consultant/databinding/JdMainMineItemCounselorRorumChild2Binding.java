/*
 * Binds the jd_main_mine_item_counselor_rorum_child2 layout, a FrameLayout root with one required
 * descendant, iv_big_image, into a single typed reference. Inflation and binding follow the same
 * path as the other bindings here: nothing is attached during inflation, the root is added by hand
 * when asked, and then bind does the lookup.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinRadiusImageView;

public final class JdMainMineItemCounselorRorumChild2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final QSSkinRadiusImageView ivBigImage;

  private JdMainMineItemCounselorRorumChild2Binding(@NonNull FrameLayout rootView,
      @NonNull QSSkinRadiusImageView ivBigImage) {
    this.rootView = rootView;
    this.ivBigImage = ivBigImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemCounselorRorumChild2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemCounselorRorumChild2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than parent; attachToParent
    // true needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.jd_main_mine_item_counselor_rorum_child2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdMainMineItemCounselorRorumChild2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.iv_big_image;
      QSSkinRadiusImageView ivBigImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBigImage == null) {
        break missingId;
      }

      // Only reached if iv_big_image was found; the FrameLayout cast fails with ClassCastException
      // for any other root type.
      return new JdMainMineItemCounselorRorumChild2Binding((FrameLayout) rootView, ivBigImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
