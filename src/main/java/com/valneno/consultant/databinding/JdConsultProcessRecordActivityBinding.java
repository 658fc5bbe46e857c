/*
 * Wraps the activity layout that holds a fragment container, a loading image, a status view and a
 * status bar, and gives a typed field for each. Callers either inflate the layout, which then
 * hands its root to bind, or pass an already inflated root to bind directly. bind looks up the
 * four child views in a fixed order. It fails with a NullPointerException naming the first id it
 * cannot find, so an instance exists only once every field is non-null.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.valneno.smileback.common.view.StatusView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.view.QSStatusBar;

public final class JdConsultProcessRecordActivityBinding implements ViewBinding {
  @NonNull
  private final QSSkinConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final AppCompatImageView vLoadingBack;

  @NonNull
  public final StatusView vStatus;

  @NonNull
  public final QSStatusBar vStatusBar;

  /**
   * Private, so bind is the only way to get an instance, and every field has passed its null check
   * before it gets here.
   */
  private JdConsultProcessRecordActivityBinding(@NonNull QSSkinConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull AppCompatImageView vLoadingBack,
      @NonNull StatusView vStatus, @NonNull QSStatusBar vStatusBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.vLoadingBack = vLoadingBack;
    this.vStatus = vStatus;
    this.vStatusBar = vStatusBar;
  }

  @Override
  @NonNull
  public QSSkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdConsultProcessRecordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's XML
    // layout params are dropped and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdConsultProcessRecordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is done by hand below,
    // so the same detached root reaches bind either way. With attachToParent true the parent must
    // be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.jd_consult_process_record_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdConsultProcessRecordActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.v_loading_back;
      AppCompatImageView vLoadingBack = ViewBindings.findChildViewById(rootView, id);
      if (vLoadingBack == null) {
        break missingId;
      }

      id = R.id.v_status;
      StatusView vStatus = ViewBindings.findChildViewById(rootView, id);
      if (vStatus == null) {
        break missingId;
      }

      id = R.id.v_status_bar;
      QSStatusBar vStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (vStatusBar == null) {
        break missingId;
      }

      // The root must be a QSSkinConstraintLayout; a root of any other type throws
      // ClassCastException here, even after all four lookups succeed.
      return new JdConsultProcessRecordActivityBinding((QSSkinConstraintLayout) rootView,
          fragmentContainer, vLoadingBack, vStatus, vStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
