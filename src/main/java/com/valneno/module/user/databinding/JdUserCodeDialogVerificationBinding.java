/*
 * Holds typed references to the closeView, statusView, webLayout and webView views of the
 * verification dialog layout, whose root is a ConstraintLayout. Callers either inflate the layout,
 * optionally attaching it to a parent, or pass an already inflated root to bind. bind resolves the
 * four ids in order and either returns a fully populated binding or throws naming the first
 * missing id, so every public field is non-null once an instance exists.
 */
package com.valneno.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.user.R;
import com.valneno.smileback.common.view.StatusView;
import com.open.qskit.skin.view.QSSkinFrameLayout;

public final class JdUserCodeDialogVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final StatusView statusView;

  @NonNull
  public final QSSkinFrameLayout webLayout;

  @NonNull
  public final WebView webView;

  private JdUserCodeDialogVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeView, @NonNull StatusView statusView,
      @NonNull QSSkinFrameLayout webLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.statusView = statusView;
    this.webLayout = webLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdUserCodeDialogVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, and the
    // caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdUserCodeDialogVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the new layout root rather than
    // the parent; parent, when given, only supplies layout params, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.jd_user_code_dialog_verification, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; addView places the root after any children
      // parent already has.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdUserCodeDialogVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the id that was not found, so the error
    // path below can name it.
    missingId: {
      id = R.id.closeView;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.webLayout;
      QSSkinFrameLayout webLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast needs the root passed to bind to be a ConstraintLayout; any other root type fails
      // here with ClassCastException, after all four lookups have already succeeded.
      return new JdUserCodeDialogVerificationBinding((ConstraintLayout) rootView, closeView,
          statusView, webLayout, webView);
    }
    // Converts the missing int id into its resource name, e.g. one ending in id/webView, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
