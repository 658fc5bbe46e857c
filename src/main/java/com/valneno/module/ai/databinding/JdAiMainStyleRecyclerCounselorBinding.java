/*
 * Binds the counselor card layout used in the recycler style, a plain FrameLayout root with twelve
 * children, to typed fields. The children are text views for address, description, name and price,
 * follow image and text views inside a skinned follow layout, a skinned description frame, a name
 * layout, a rounded image, and two skinned button views. The inflate overloads inflate the layout
 * and call bind. bind looks up all twelve children in turn, and the first one that is missing
 * aborts binding with a NullPointerException naming its id.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinRadiusImageView;

public final class JdAiMainStyleRecyclerCounselorBinding implements ViewBinding {
  /**
   * The root is a plain FrameLayout, not a skinned one, so getRoot exposes FrameLayout while
   * several children use skinned view types.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final TextView desView;

  @NonNull
  public final QSSkinFrameLayout descLayout;

  @NonNull
  public final ImageView followImageView;

  @NonNull
  public final QSSkinLinearLayout followLayout;

  @NonNull
  public final TextView followTextView;

  @NonNull
  public final QSSkinRadiusImageView imageView;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final QSSkinButtonView timeView;

  @NonNull
  public final QSSkinButtonView typeView;

  /**
   * Private: instances come only from bind, after every lookup returned non-null, which is what
   * backs the NonNull field annotations.
   */
  private JdAiMainStyleRecyclerCounselorBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addressView, @NonNull TextView desView,
      @NonNull QSSkinFrameLayout descLayout, @NonNull ImageView followImageView,
      @NonNull QSSkinLinearLayout followLayout, @NonNull TextView followTextView,
      @NonNull QSSkinRadiusImageView imageView, @NonNull LinearLayout nameLayout,
      @NonNull TextView nameView, @NonNull TextView priceView, @NonNull QSSkinButtonView timeView,
      @NonNull QSSkinButtonView typeView) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.desView = desView;
    this.descLayout = descLayout;
    this.followImageView = followImageView;
    this.followLayout = followLayout;
    this.followTextView = followTextView;
    this.imageView = imageView;
    this.nameLayout = nameLayout;
    this.nameView = nameView;
    this.priceView = priceView;
    this.timeView = timeView;
    this.typeView = typeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdAiMainStyleRecyclerCounselorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attach set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiMainStyleRecyclerCounselorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, and attaching is done
    // separately below. A null parent with attachToParent true therefore fails at addView.
    View root = inflater.inflate(R.layout.jd_ai_main_style_recycler_counselor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiMainStyleRecyclerCounselorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in alphabetical field order from addressView to typeView; id always holds the
    // one being tried, so a break reports the first child in that order that is absent.
    missingId: {
      id = R.id.addressView;
      TextView addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.desView;
      TextView desView = ViewBindings.findChildViewById(rootView, id);
      if (desView == null) {
        break missingId;
      }

      id = R.id.descLayout;
      QSSkinFrameLayout descLayout = ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.followImageView;
      ImageView followImageView = ViewBindings.findChildViewById(rootView, id);
      if (followImageView == null) {
        break missingId;
      }

      id = R.id.followLayout;
      QSSkinLinearLayout followLayout = ViewBindings.findChildViewById(rootView, id);
      if (followLayout == null) {
        break missingId;
      }

      id = R.id.followTextView;
      TextView followTextView = ViewBindings.findChildViewById(rootView, id);
      if (followTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      // findChildViewById returns a generic type, so the declared type here becomes a checked
      // cast. If the layout puts a different view class under imageView, ClassCastException is
      // thrown on this line instead of the missing-id error.
      QSSkinRadiusImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.priceView;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.timeView;
      QSSkinButtonView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.typeView;
      QSSkinButtonView typeView = ViewBindings.findChildViewById(rootView, id);
      if (typeView == null) {
        break missingId;
      }

      // Runs only after all twelve children were found; the root must also be a FrameLayout for
      // the cast to pass.
      return new JdAiMainStyleRecyclerCounselorBinding((FrameLayout) rootView, addressView, desView,
          descLayout, followImageView, followLayout, followTextView, imageView, nameLayout,
          nameView, priceView, timeView, typeView);
    }
    // Resolves the numeric id of the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
