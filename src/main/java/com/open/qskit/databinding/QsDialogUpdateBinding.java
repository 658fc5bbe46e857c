/*
 * Binds the views of the qs_dialog_update layout to typed fields: a title, content text, download
 * and next buttons, progress text and a progress bar. Both inflate methods create the layout and
 * pass its root to bind. bind resolves all eight child views by id and throws a
 * NullPointerException naming the first id it cannot find. A binding is built only when every view
 * is present, so each public field is non-null and final, and keeps pointing at the views from
 * that one inflation.
 */
package com.open.qskit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.open.qskit.R;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class QsDialogUpdateBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the root to LinearLayout, so the layout's
   * root must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView qsUpdateContent;

  @NonNull
  public final LinearLayout qsUpdateContentContainer;

  @NonNull
  public final QMUIRoundButton qsUpdateDownload;

  @NonNull
  public final LinearLayout qsUpdateDownloadContainer;

  @NonNull
  public final QMUIRoundButton qsUpdateNext;

  @NonNull
  public final AppCompatTextView qsUpdateProgress;

  @NonNull
  public final QMUIProgressBar qsUpdateProgressBar;

  @NonNull
  public final AppCompatTextView qsUpdateTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * present.
   */
  private QsDialogUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView qsUpdateContent, @NonNull LinearLayout qsUpdateContentContainer,
      @NonNull QMUIRoundButton qsUpdateDownload,
      @NonNull LinearLayout qsUpdateDownloadContainer, @NonNull QMUIRoundButton qsUpdateNext,
      @NonNull AppCompatTextView qsUpdateProgress, @NonNull QMUIProgressBar qsUpdateProgressBar,
      @NonNull AppCompatTextView qsUpdateTitle) {
    this.rootView = rootView;
    this.qsUpdateContent = qsUpdateContent;
    this.qsUpdateContentContainer = qsUpdateContentContainer;
    this.qsUpdateDownload = qsUpdateDownload;
    this.qsUpdateDownloadContainer = qsUpdateDownloadContainer;
    this.qsUpdateNext = qsUpdateNext;
    this.qsUpdateProgress = qsUpdateProgress;
    this.qsUpdateProgressBar = qsUpdateProgressBar;
    this.qsUpdateTitle = qsUpdateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QsDialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QsDialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent, while a non-null parent still supplies layout params. Attachment is done by addView
    // below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.qs_dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QsDialogUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding exactly the id that failed
    // and skips the remaining lookups. For example, if qs_update_download is absent, the first two
    // lookups succeed, id becomes R.id.qs_update_download, and the error names that resource.
    missingId: {
      id = R.id.qs_update_content;
      AppCompatTextView qsUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (qsUpdateContent == null) {
        break missingId;
      }

      id = R.id.qs_update_content_container;
      LinearLayout qsUpdateContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (qsUpdateContentContainer == null) {
        break missingId;
      }

      id = R.id.qs_update_download;
      QMUIRoundButton qsUpdateDownload = ViewBindings.findChildViewById(rootView, id);
      if (qsUpdateDownload == null) {
        break missingId;
      }

      id = R.id.qs_update_download_container;
      LinearLayout qsUpdateDownloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (qsUpdateDownloadContainer == null) {
        break missingId;
      }

      id = R.id.qs_update_next;
      QMUIRoundButton qsUpdateNext = ViewBindings.findChildViewById(rootView, id);
      if (qsUpdateNext == null) {
        break missingId;
      }

      id = R.id.qs_update_progress;
      AppCompatTextView qsUpdateProgress = ViewBindings.findChildViewById(rootView, id);
      if (qsUpdateProgress == null) {
        break missingId;
      }

      id = R.id.qs_update_progress_bar;
      QMUIProgressBar qsUpdateProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (qsUpdateProgressBar == null) {
        break missingId;
      }

      id = R.id.qs_update_title;
      AppCompatTextView qsUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (qsUpdateTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new QsDialogUpdateBinding((LinearLayout) rootView, qsUpdateContent,
          qsUpdateContentContainer, qsUpdateDownload, qsUpdateDownloadContainer, qsUpdateNext,
          qsUpdateProgress, qsUpdateProgressBar, qsUpdateTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
