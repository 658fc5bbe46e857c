/*
 * Binds a PhotoView and a QMUILoadingView from the jd_common_item_view_net_image layout. The
 * layout's views are inflated directly into a required parent, which then serves as the binding's
 * root. bind finds the image view first, then the loading view.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.valneno.module.common.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public final class JdCommonItemViewNetImageBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever parent the caller supplies, not a view this
   * layout creates.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final PhotoView ivImageView;

  @NonNull
  public final QMUILoadingView loadingView;

  private JdCommonItemViewNetImageBinding(@NonNull View rootView,
      @NonNull PhotoView ivImageView, @NonNull QMUILoadingView loadingView) {
    this.rootView = rootView;
    this.ivImageView = ivImageView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonItemViewNetImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate places the layout's views inside parent, which is why bind is
    // called on parent rather than on the inflate result.
    inflater.inflate(R.layout.jd_common_item_view_net_image, parent);
    return bind(parent);
  }

  @NonNull
  public static JdCommonItemViewNetImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivImageView;
      PhotoView ivImageView = ViewBindings.findChildViewById(rootView, id);
      if (ivImageView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      QMUILoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View.
      return new JdCommonItemViewNetImageBinding(rootView, ivImageView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
