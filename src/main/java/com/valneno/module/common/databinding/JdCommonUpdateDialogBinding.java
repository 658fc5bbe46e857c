/*
 * Binds the update dialog layout: a skinned linear layout root with download and next actions,
 * info and download containers, info, progress and version texts, and a progress bar. Field names
 * are the camel-case forms of the snake_case view ids. inflate builds the root unattached,
 * attaches it on request and passes it to bind. bind checks the eight children in a fixed order.
 * It returns a binding holding all of them, or throws naming the first id it cannot find.
 */
package com.valneno.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.common.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;

/**
 * View binding for layout <b>jd_common_update_dialog.xml</b>
 */
public final class JdCommonUpdateDialogBinding implements ViewBinding {
  @NonNull
  private final QSSkinLinearLayout rootView;

  @NonNull
  public final QSSkinButtonView jdCommonUpdateActionDownload;

  @NonNull
  public final QSSkinTextView jdCommonUpdateActionNext;

  @NonNull
  public final LinearLayout jdCommonUpdateDownloadContainer;

  @NonNull
  public final QSSkinTextView jdCommonUpdateInfo;

  @NonNull
  public final LinearLayout jdCommonUpdateInfoContainer;

  @NonNull
  public final QSSkinTextView jdCommonUpdateProgress;

  @NonNull
  public final ProgressBar jdCommonUpdateProgressBar;

  @NonNull
  public final QSSkinTextView jdCommonUpdateVersion;

  private JdCommonUpdateDialogBinding(@NonNull QSSkinLinearLayout rootView,
      @NonNull QSSkinButtonView jdCommonUpdateActionDownload,
      @NonNull QSSkinTextView jdCommonUpdateActionNext,
      @NonNull LinearLayout jdCommonUpdateDownloadContainer,
      @NonNull QSSkinTextView jdCommonUpdateInfo, @NonNull LinearLayout jdCommonUpdateInfoContainer,
      @NonNull QSSkinTextView jdCommonUpdateProgress,
      @NonNull ProgressBar jdCommonUpdateProgressBar,
      @NonNull QSSkinTextView jdCommonUpdateVersion) {
    this.rootView = rootView;
    this.jdCommonUpdateActionDownload = jdCommonUpdateActionDownload;
    this.jdCommonUpdateActionNext = jdCommonUpdateActionNext;
    this.jdCommonUpdateDownloadContainer = jdCommonUpdateDownloadContainer;
    this.jdCommonUpdateInfo = jdCommonUpdateInfo;
    this.jdCommonUpdateInfoContainer = jdCommonUpdateInfoContainer;
    this.jdCommonUpdateProgress = jdCommonUpdateProgress;
    this.jdCommonUpdateProgressBar = jdCommonUpdateProgressBar;
    this.jdCommonUpdateVersion = jdCommonUpdateVersion;
  }

  @Override
  @NonNull
  public QSSkinLinearLayout getRoot() {
    // getRoot returns the outer layout, typed as the skinned linear layout rather than a plain
    // View.
    return rootView;
  }

  @NonNull
  public static JdCommonUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root is returned on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdCommonUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind gets the layout root whatever the flag. attachToParent
    // true requires a non-null parent, to which the root is then added.
    View root = inflater.inflate(R.layout.jd_common_update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdCommonUpdateDialogBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, each null lookup breaks out with id naming that view. Only when all
    // eight are found does the return run.
    missingId: {
      // This id is checked first, so if the layout lacks all of these ids the error names
      // jd_common_update_action_download.
      id = R.id.jd_common_update_action_download;
      QSSkinButtonView jdCommonUpdateActionDownload = ViewBindings.findChildViewById(rootView, id);
      if (jdCommonUpdateActionDownload == null) {
        break missingId;
      }

      id = R.id.jd_common_update_action_next;
      QSSkinTextView jdCommonUpdateActionNext = ViewBindings.findChildViewById(rootView, id);
      if (jdCommonUpdateActionNext == null) {
        break missingId;
      }

      id = R.id.jd_common_update_download_container;
      LinearLayout jdCommonUpdateDownloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (jdCommonUpdateDownloadContainer == null) {
        break missingId;
      }

      id = R.id.jd_common_update_info;
      QSSkinTextView jdCommonUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (jdCommonUpdateInfo == null) {
        break missingId;
      }

      id = R.id.jd_common_update_info_container;
      LinearLayout jdCommonUpdateInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (jdCommonUpdateInfoContainer == null) {
        break missingId;
      }

      id = R.id.jd_common_update_progress;
      QSSkinTextView jdCommonUpdateProgress = ViewBindings.findChildViewById(rootView, id);
      if (jdCommonUpdateProgress == null) {
        break missingId;
      }

      // For example, if only the progress bar and version text are missing, the break happens here
      // and the error names jd_common_update_progress_bar, not the version id.
      id = R.id.jd_common_update_progress_bar;
      ProgressBar jdCommonUpdateProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (jdCommonUpdateProgressBar == null) {
        break missingId;
      }

      id = R.id.jd_common_update_version;
      QSSkinTextView jdCommonUpdateVersion = ViewBindings.findChildViewById(rootView, id);
      if (jdCommonUpdateVersion == null) {
        break missingId;
      }

      // Constructor arguments follow the same order as the fields. The root cast requires a
      // QSSkinLinearLayout.
      return new JdCommonUpdateDialogBinding((QSSkinLinearLayout) rootView,
      jdCommonUpdateActionDownload, jdCommonUpdateActionNext, jdCommonUpdateDownloadContainer,
      jdCommonUpdateInfo, jdCommonUpdateInfoContainer, jdCommonUpdateProgress,
      jdCommonUpdateProgressBar, jdCommonUpdateVersion);
    }
    // getResourceName turns the numeric id into its full package:type/name resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
