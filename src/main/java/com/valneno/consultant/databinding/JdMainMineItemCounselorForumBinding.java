/*
 * Turns the jd_main_mine_item_counselor_forum layout into one object that holds typed references
 * to its FrameLayout root and fourteen named descendant views, so callers read fields instead of
 * searching the tree. Both inflate overloads build the view tree and pass it to bind. bind looks
 * up every view once, in a fixed order, and either returns a fully filled binding or throws for
 * the first view it cannot find. The object keeps only final references taken at bind time and
 * does no later lookups.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinTextView;

/**
 * Every public view field is final and set once by the private constructor, which only bind calls,
 * so any existing binding has all fourteen references non-null.
 */
public final class JdMainMineItemCounselorForumBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which meets the ViewBinding contract with the
   * narrower FrameLayout type so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivPsychiatricArrow;

  @NonNull
  public final AppCompatImageView ivPsychiatricIcon;

  @NonNull
  public final AppCompatImageView ivSupportArrow;

  @NonNull
  public final AppCompatImageView ivSupportIcon;

  @NonNull
  public final LinearLayout layoutMore;

  @NonNull
  public final QSSkinConstraintLayout layoutPsychiatric;

  @NonNull
  public final QSSkinConstraintLayout layoutSupervision;

  @NonNull
  public final QSSkinConstraintLayout layoutSupport;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final QSSkinTextView tvMoreText;

  @NonNull
  public final QSSkinTextView tvPsychiatricName;

  @NonNull
  public final QSSkinTextView tvSupportName;

  @NonNull
  public final QSSkinTextView tvTitle;

  private JdMainMineItemCounselorForumBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivPsychiatricArrow, @NonNull AppCompatImageView ivPsychiatricIcon,
      @NonNull AppCompatImageView ivSupportArrow, @NonNull AppCompatImageView ivSupportIcon,
      @NonNull LinearLayout layoutMore, @NonNull QSSkinConstraintLayout layoutPsychiatric,
      @NonNull QSSkinConstraintLayout layoutSupervision,
      @NonNull QSSkinConstraintLayout layoutSupport, @NonNull LinearLayout layoutTitle,
      @NonNull RecyclerView rvList, @NonNull QSSkinTextView tvMoreText,
      @NonNull QSSkinTextView tvPsychiatricName, @NonNull QSSkinTextView tvSupportName,
      @NonNull QSSkinTextView tvTitle) {
    this.rootView = rootView;
    this.ivPsychiatricArrow = ivPsychiatricArrow;
    this.ivPsychiatricIcon = ivPsychiatricIcon;
    this.ivSupportArrow = ivSupportArrow;
    this.ivSupportIcon = ivSupportIcon;
    this.layoutMore = layoutMore;
    this.layoutPsychiatric = layoutPsychiatric;
    this.layoutSupervision = layoutSupervision;
    this.layoutSupport = layoutSupport;
    this.layoutTitle = layoutTitle;
    this.rvList = rvList;
    this.tvMoreText = tvMoreText;
    this.tvPsychiatricName = tvPsychiatricName;
    this.tvSupportName = tvSupportName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdMainMineItemCounselorForumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters declared on the XML root are not applied and
    // the view is left unattached; the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdMainMineItemCounselorForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, even when attachToParent is true, so LayoutInflater returns
    // the layout root itself and not parent, and bind receives the root; a non-null parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.jd_main_mine_item_counselor_forum, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree contains all fourteen ids, whether or not it came from inflate;
   * ViewBindings.findChildViewById searches the descendants of rootView.
   */
  @NonNull
  public static JdMainMineItemCounselorForumBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, and that order decides the reported id: if
      // iv_psychiatric_arrow and tv_title were both absent, the first break fires with id still at
      // iv_psychiatric_arrow, so only that name reaches the message.
      id = R.id.iv_psychiatric_arrow;
      AppCompatImageView ivPsychiatricArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPsychiatricArrow == null) {
        break missingId;
      }

      id = R.id.iv_psychiatric_icon;
      AppCompatImageView ivPsychiatricIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPsychiatricIcon == null) {
        break missingId;
      }

      id = R.id.iv_support_arrow;
      AppCompatImageView ivSupportArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSupportArrow == null) {
        break missingId;
      }

      id = R.id.iv_support_icon;
      AppCompatImageView ivSupportIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSupportIcon == null) {
        break missingId;
      }

      id = R.id.layout_more;
      LinearLayout layoutMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutMore == null) {
        break missingId;
      }

      id = R.id.layout_psychiatric;
      QSSkinConstraintLayout layoutPsychiatric = ViewBindings.findChildViewById(rootView, id);
      if (layoutPsychiatric == null) {
        break missingId;
      }

      id = R.id.layout_supervision;
      QSSkinConstraintLayout layoutSupervision = ViewBindings.findChildViewById(rootView, id);
      if (layoutSupervision == null) {
        break missingId;
      }

      id = R.id.layout_support;
      QSSkinConstraintLayout layoutSupport = ViewBindings.findChildViewById(rootView, id);
      if (layoutSupport == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_more_text;
      QSSkinTextView tvMoreText = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreText == null) {
        break missingId;
      }

      id = R.id.tv_psychiatric_name;
      QSSkinTextView tvPsychiatricName = ViewBindings.findChildViewById(rootView, id);
      if (tvPsychiatricName == null) {
        break missingId;
      }

      id = R.id.tv_support_name;
      QSSkinTextView tvSupportName = ViewBindings.findChildViewById(rootView, id);
      if (tvSupportName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      QSSkinTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when none of the fourteen lookups broke out; the cast throws
      // ClassCastException if rootView is not a FrameLayout, even when every child was found.
      return new JdMainMineItemCounselorForumBinding((FrameLayout) rootView, ivPsychiatricArrow,
          ivPsychiatricIcon, ivSupportArrow, ivSupportIcon, layoutMore, layoutPsychiatric,
          layoutSupervision, layoutSupport, layoutTitle, rvList, tvMoreText, tvPsychiatricName,
          tvSupportName, tvTitle);
    }
    // Only the break path arrives here, with id left at the failing lookup; getResourceName turns
    // that int into the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a partly bound object and need no
    // null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
