/*
 * Binds the waiting view of the video consult screen, holding its two text views, tvTitleLoading
 * and tvWaitTitle. inflate attaches the layout's views to the given parent and binds that parent
 * as root. bind finds both views in turn and throws, naming the first missing id, before any
 * instance is made.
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

public final class JdMsgViewVideoConsultWaitBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView tvTitleLoading;

  @NonNull
  public final AppCompatTextView tvWaitTitle;

  private JdMsgViewVideoConsultWaitBinding(@NonNull View rootView,
      @NonNull AppCompatTextView tvTitleLoading, @NonNull AppCompatTextView tvWaitTitle) {
    this.rootView = rootView;
    this.tvTitleLoading = tvTitleLoading;
    this.tvWaitTitle = tvWaitTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgViewVideoConsultWaitBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent at runtime, since the annotation alone does not stop one and the
    // parent becomes the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views go directly into parent, so the binding does not wrap a view of its own.
    inflater.inflate(R.layout.jd_msg_view_video_consult_wait, parent);
    return bind(parent);
  }

  @NonNull
  public static JdMsgViewVideoConsultWaitBinding bind(@NonNull View rootView) {

    // tvTitleLoading is checked first, so when both views are absent the error names
    // tvTitleLoading.
    int id = R.id.tvTitleLoading;
    AppCompatTextView tvTitleLoading = ViewBindings.findChildViewById(rootView, id);
    if (tvTitleLoading == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The same id variable is reused, so each failure message reports the id of the lookup that
    // just failed.
    id = R.id.tvWaitTitle;
    AppCompatTextView tvWaitTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvWaitTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when both text views were found.
    return new JdMsgViewVideoConsultWaitBinding(rootView, tvTitleLoading, tvWaitTitle);
  }
}
