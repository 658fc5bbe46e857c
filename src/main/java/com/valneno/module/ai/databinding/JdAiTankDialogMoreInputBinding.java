/*
 * Holds one inflated copy of the jd_ai_tank_dialog_more_input layout: its CoordinatorLayout root
 * plus thirteen child views kept in final fields, so callers reach them without doing their own
 * lookups. The constructor is private, so an instance can only come from bind, which both inflate
 * overloads call after inflating. bind looks up every child by id in a fixed order. It either
 * builds the object with all of them or throws an exception naming the first id it could not find,
 * so a caller never gets a partly filled binding.
 */
package com.valneno.module.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.module.ai.R;
import com.open.qskit.skin.view.QSSkinEditText;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinTextView;

public final class JdAiTankDialogMoreInputBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it holds a CoordinatorLayout because bind casts the view it
   * is given to that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final QSSkinImageView changeTypeView;

  @NonNull
  public final LinearLayout dragContent;

  @NonNull
  public final QSSkinImageView editFileView;

  @NonNull
  public final ConstraintLayout fileInfo;

  @NonNull
  public final QSSkinEditText inputView;

  @NonNull
  public final AppCompatImageView ivCloseInput;

  @NonNull
  public final AppCompatImageView ivFileDelete;

  @NonNull
  public final AppCompatImageView ivFileType;

  @NonNull
  public final LinearLayout layoutFileLoading;

  /**
   * Declared as a plain View, so only View members can be used on it without a cast.
   */
  @NonNull
  public final View mTouchOutside;

  @NonNull
  public final QSSkinImageView sendView;

  @NonNull
  public final QSSkinTextView tvFileDesc;

  @NonNull
  public final QSSkinTextView tvFileName;

  private JdAiTankDialogMoreInputBinding(@NonNull CoordinatorLayout rootView,
      @NonNull QSSkinImageView changeTypeView, @NonNull LinearLayout dragContent,
      @NonNull QSSkinImageView editFileView, @NonNull ConstraintLayout fileInfo,
      @NonNull QSSkinEditText inputView, @NonNull AppCompatImageView ivCloseInput,
      @NonNull AppCompatImageView ivFileDelete, @NonNull AppCompatImageView ivFileType,
      @NonNull LinearLayout layoutFileLoading, @NonNull View mTouchOutside,
      @NonNull QSSkinImageView sendView, @NonNull QSSkinTextView tvFileDesc,
      @NonNull QSSkinTextView tvFileName) {
    this.rootView = rootView;
    this.changeTypeView = changeTypeView;
    this.dragContent = dragContent;
    this.editFileView = editFileView;
    this.fileInfo = fileInfo;
    this.inputView = inputView;
    this.ivCloseInput = ivCloseInput;
    this.ivFileDelete = ivFileDelete;
    this.ivFileType = ivFileType;
    this.layoutFileLoading = layoutFileLoading;
    this.mTouchOutside = mTouchOutside;
    this.sendView = sendView;
    this.tvFileDesc = tvFileDesc;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same view that was passed to bind, already typed as CoordinatorLayout, so
    // callers need no cast.
    return rootView;
  }

  @NonNull
  public static JdAiTankDialogMoreInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root gets no layout params from a parent
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdAiTankDialogMoreInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it. Passing false keeps
    // the root unattached, so inflate returns the layout's own root rather than the parent, and
    // that root is what bind needs.
    View root = inflater.inflate(R.layout.jd_ai_tank_dialog_more_input, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdAiTankDialogMoreInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw below and skips construction, and id
    // is left holding the id that was not found. Example: if editFileView is absent,
    // changeTypeView and dragContent are found and then dropped, id equals R.id.editFileView, and
    // the message names that resource.
    missingId: {
      id = R.id.changeTypeView;
      // Searches the views beneath rootView; null means no view with this id was found there.
      QSSkinImageView changeTypeView = ViewBindings.findChildViewById(rootView, id);
      if (changeTypeView == null) {
        break missingId;
      }

      id = R.id.dragContent;
      LinearLayout dragContent = ViewBindings.findChildViewById(rootView, id);
      if (dragContent == null) {
        break missingId;
      }

      id = R.id.editFileView;
      QSSkinImageView editFileView = ViewBindings.findChildViewById(rootView, id);
      if (editFileView == null) {
        break missingId;
      }

      id = R.id.file_info;
      ConstraintLayout fileInfo = ViewBindings.findChildViewById(rootView, id);
      if (fileInfo == null) {
        break missingId;
      }

      id = R.id.input_view;
      QSSkinEditText inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.ivCloseInput;
      AppCompatImageView ivCloseInput = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseInput == null) {
        break missingId;
      }

      id = R.id.iv_file_delete;
      AppCompatImageView ivFileDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivFileDelete == null) {
        break missingId;
      }

      id = R.id.iv_file_type;
      AppCompatImageView ivFileType = ViewBindings.findChildViewById(rootView, id);
      if (ivFileType == null) {
        break missingId;
      }

      id = R.id.layout_file_loading;
      LinearLayout layoutFileLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileLoading == null) {
        break missingId;
      }

      id = R.id.mTouchOutside;
      View mTouchOutside = ViewBindings.findChildViewById(rootView, id);
      if (mTouchOutside == null) {
        break missingId;
      }

      id = R.id.sendView;
      QSSkinImageView sendView = ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      id = R.id.tv_file_desc;
      QSSkinTextView tvFileDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFileDesc == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      QSSkinTextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // Runs only once all thirteen lookups have succeeded; the cast throws a ClassCastException
      // if rootView is not a CoordinatorLayout.
      return new JdAiTankDialogMoreInputBinding((CoordinatorLayout) rootView, changeTypeView,
          dragContent, editFileView, fileInfo, inputView, ivCloseInput, ivFileDelete, ivFileType,
          layoutFileLoading, mTouchOutside, sendView, tvFileDesc, tvFileName);
    }
    // Reached only through a break. getResourceName turns the numeric id into the resource's full
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
