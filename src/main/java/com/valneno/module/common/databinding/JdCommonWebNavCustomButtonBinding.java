/*
 * Holds a custom nav button whose layout is inflated straight into a caller's container: an icon
 * view and a title text view. The root is typed as a plain View because bind receives the
 * container itself. The two children are looked up under it, icon first and then title.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinTextView;

/**
 * View binding for layout <b>jd_common_web_nav_custom_button.xml</b>
 */
public final class JdCommonWebNavCustomButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final QSSkinImageView ivBtnIcon;

  @NonNull
  public final QSSkinTextView tvBtnTitle;

  private JdCommonWebNavCustomButtonBinding(@NonNull View rootView,
      @NonNull QSSkinImageView ivBtnIcon, @NonNull QSSkinTextView tvBtnTitle) {
    this.rootView = rootView;
    this.ivBtnIcon = ivBtnIcon;
    this.tvBtnTitle = tvBtnTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdCommonWebNavCustomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter is annotated non-null, but an explicit check still turns a null parent into a
    // NullPointerException that names it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the parent right away, so the button's views become
    // direct children of the caller's container.
    inflater.inflate(R.layout.jd_common_web_nav_custom_button, parent);
    // Binds the parent, not an inflated root. getRoot therefore returns the caller's container,
    // and the children are searched for inside it.
    return bind(parent);
  }

  @NonNull
  public static JdCommonWebNavCustomButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBtnIcon;
      QSSkinImageView ivBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnIcon == null) {
        break missingId;
      }

      id = R.id.tvBtnTitle;
      QSSkinTextView tvBtnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnTitle == null) {
        break missingId;
      }

      // No cast is needed, because the root is kept as a plain View.
      return new JdCommonWebNavCustomButtonBinding(rootView, ivBtnIcon, tvBtnTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
