/*
 * Binds the views of the qs_dialog_agreement layout: a LinearLayout root with a WebView for
 * content and a QMUIRoundButton for entry. inflate creates the tree and passes it to bind. bind
 * resolves both children by ID and throws a NullPointerException carrying the resource name of
 * whichever is missing first.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class QsDialogAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView qsAgreementContent;

  @NonNull
  public final QMUIRoundButton qsAgreementEnter;

  private QsDialogAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull WebView qsAgreementContent, @NonNull QMUIRoundButton qsAgreementEnter) {
    this.rootView = rootView;
    this.qsAgreementContent = qsAgreementContent;
    this.qsAgreementEnter = qsAgreementEnter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsDialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsDialogAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching yields parent-based layout params. The view is
    // attached only by the addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.qs_dialog_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsDialogAgreementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Content is looked up before the button. If both are absent, the message names only
    // qs_agreement_content, because the block exits on the first failure.
    missingId: {
      id = R.id.qs_agreement_content;
      WebView qsAgreementContent = ViewBindings.findChildViewById(rootView, id);
      if (qsAgreementContent == null) {
        break missingId;
      }

      id = R.id.qs_agreement_enter;
      QMUIRoundButton qsAgreementEnter = ViewBindings.findChildViewById(rootView, id);
      if (qsAgreementEnter == null) {
        break missingId;
      }

      return new QsDialogAgreementBinding((LinearLayout) rootView, qsAgreementContent,
          qsAgreementEnter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
