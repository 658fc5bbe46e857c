/*
 * Binds the toast view of the video consult screen and holds its single text view, tvToastContent.
 * inflate puts the layout's views into the given parent and binds that parent as root. bind
 * throws, naming the missing id, when the text view cannot be found.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;

public final class JdMsgViewVideoConsultToastBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView tvToastContent;

  private JdMsgViewVideoConsultToastBinding(@NonNull View rootView,
      @NonNull AppCompatTextView tvToastContent) {
    this.rootView = rootView;
    this.tvToastContent = tvToastContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgViewVideoConsultToastBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast on a null parent, because the inflated views must be attached somewhere and the
    // parent then serves as the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The content is attached to parent, so getRoot later returns parent rather than a newly
    // created view.
    inflater.inflate(R.layout.jd_msg_view_video_consult_toast, parent);
    return bind(parent);
  }

  @NonNull
  public static JdMsgViewVideoConsultToastBinding bind(@NonNull View rootView) {

    int id = R.id.tvToastContent;
    AppCompatTextView tvToastContent = ViewBindings.findChildViewById(rootView, id);
    if (tvToastContent == null) {
      // The id is converted to its resource name only on this failure path, so a successful bind
      // never pays for the lookup.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new JdMsgViewVideoConsultToastBinding(rootView, tvToastContent);
  }
}
