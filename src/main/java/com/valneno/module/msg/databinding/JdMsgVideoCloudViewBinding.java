/*
 * Binds the three views of the jd_msg_video_cloud_view layout, an AppCompatImageView and two
 * FrameLayouts, to final fields. inflate adds the layout's views directly into a required parent
 * and then binds against that parent. As a result the binding's root is the caller's container,
 * not a new view. bind throws a NullPointerException naming the first id it cannot find.
 */
package com.valneno.module.msg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.msg.R;

public final class JdMsgVideoCloudViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView cameraHolder;

  @NonNull
  public final FrameLayout sdkVideoLayout;

  @NonNull
  public final FrameLayout videoLayout;

  private JdMsgVideoCloudViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView cameraHolder, @NonNull FrameLayout sdkVideoLayout,
      @NonNull FrameLayout videoLayout) {
    this.rootView = rootView;
    this.cameraHolder = cameraHolder;
    this.sdkVideoLayout = sdkVideoLayout;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMsgVideoCloudViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent cannot be optional here, because the layout is attached into it and it becomes the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated content to
    // parent and returns parent.
    inflater.inflate(R.layout.jd_msg_video_cloud_view, parent);
    // Binds against parent itself, so getRoot returns the caller's container and the lookups
    // search everything under it, including any views it held before.
    return bind(parent);
  }

  @NonNull
  public static JdMsgVideoCloudViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block on a missing view; id then names the missing one.
    int id;
    missingId: {
      id = R.id.cameraHolder;
      AppCompatImageView cameraHolder = ViewBindings.findChildViewById(rootView, id);
      if (cameraHolder == null) {
        break missingId;
      }

      id = R.id.sdkVideoLayout;
      FrameLayout sdkVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (sdkVideoLayout == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      return new JdMsgVideoCloudViewBinding(rootView, cameraHolder, sdkVideoLayout, videoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
