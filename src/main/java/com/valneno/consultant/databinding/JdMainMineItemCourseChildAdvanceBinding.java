/*
 * Wraps one inflated course-item layout and exposes its root and 31 child views as typed final
 * fields, so callers reach each view without looking it up again. A caller either inflates the
 * layout through one of the two inflate methods, which both end in bind, or passes an already
 * inflated root straight to bind. bind finds every child by ID in a fixed order and only then
 * calls the private constructor, so any instance that exists has every field non-null. If a child
 * is missing, bind throws a NullPointerException naming that ID instead of returning a partial
 * binding.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinButtonView;
import com.open.qskit.skin.view.QSSkinConstraintLayout;
import com.open.qskit.skin.view.QSSkinFrameLayout;
import com.open.qskit.skin.view.QSSkinImageView;
import com.open.qskit.skin.view.QSSkinLinearLayout;
import com.open.qskit.skin.view.QSSkinTextView;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

public final class JdMainMineItemCourseChildAdvanceBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and exposed only through getRoot, which the
     * ViewBinding interface requires. It is typed as QSSkinConstraintLayout because bind casts the
     * root to that class.
     */
    @NonNull
    private final QSSkinConstraintLayout rootView;

    /**
     * Declared first among the fields but passed fourth to the constructor. The constructor's
     * parameter list, not this declaration order, is what bind's argument list must follow.
     */
    @NonNull
    public final AppCompatImageView ivCourseIcon;

    @NonNull
    public final QSSkinImageView imgFlash;

    @NonNull
    public final QSSkinImageView imgTeam;

    @NonNull
    public final QSSkinImageView jdCourseIconVipPriceBlack;

    @NonNull
    public final QSSkinFrameLayout layoutCourseIconOut;

    @NonNull
    public final LinearLayout layoutCoursePrice;

    @NonNull
    public final QMUILinearLayout layoutDefault;

    @NonNull
    public final QSSkinFrameLayout layoutDeposit;

    @NonNull
    public final QMUILinearLayout layoutFlash;

    @NonNull
    public final QMUILinearLayout layoutFullOrCoupon;

    @NonNull
    public final QSSkinLinearLayout layoutInternalPrice;

    @NonNull
    public final QMUILinearLayout layoutNormalPrice;

    @NonNull
    public final QMUILinearLayout layoutTeam;

    @NonNull
    public final QMUIConstraintLayout layoutVipPrice;

    @NonNull
    public final AppCompatTextView memberPriceView;

    @NonNull
    public final AppCompatTextView textDefaultIntro;

    @NonNull
    public final AppCompatTextView textDefaultPrice;

    @NonNull
    public final AppCompatTextView textDefaultPriceEnd;

    @NonNull
    public final QSSkinButtonView textDeposit;

    @NonNull
    public final QSSkinTextView textInternalPrice;

    @NonNull
    public final AppCompatTextView textItemCourseFlashPrice;

    @NonNull
    public final QSSkinTextView textItemCourseFullOrCoupon;

    @NonNull
    public final QSSkinTextView textItemCourseFullOrCouponPrice;

    @NonNull
    public final AppCompatTextView textItemCoursePrice;

    @NonNull
    public final AppCompatTextView textItemCourseTeamPrice;

    @NonNull
    public final AppCompatTextView textItemCourseType;

    @NonNull
    public final AppCompatTextView textItemPriceMoreTag;

    @NonNull
    public final QSSkinTextView tvCourseChapters;

    @NonNull
    public final QSSkinTextView tvCourseLearnNo;

    @NonNull
    public final QSSkinTextView tvCourseName;

    @NonNull
    public final QSSkinTextView tvCourseTime;

    /**
     * Private, so instances come only from bind, which supplies only views it has found and
     * checked for null. The parameters are positional and many share a type (AppCompatTextView and
     * QSSkinTextView repeat often), so swapping two arguments in bind still compiles but wires a
     * field to the wrong view.
     */
    private JdMainMineItemCourseChildAdvanceBinding(@NonNull QSSkinConstraintLayout rootView,
                                                    @NonNull QSSkinImageView imgFlash, @NonNull QSSkinImageView imgTeam,
                                                    @NonNull AppCompatImageView ivCourseIcon, @NonNull QSSkinImageView jdCourseIconVipPriceBlack,
                                                    @NonNull QSSkinFrameLayout layoutCourseIconOut, @NonNull LinearLayout layoutCoursePrice,
                                                    @NonNull QMUILinearLayout layoutDefault, @NonNull QSSkinFrameLayout layoutDeposit,
                                                    @NonNull QMUILinearLayout layoutFlash, @NonNull QMUILinearLayout layoutFullOrCoupon,
                                                    @NonNull QSSkinLinearLayout layoutInternalPrice, @NonNull QMUILinearLayout layoutNormalPrice,
                                                    @NonNull QMUILinearLayout layoutTeam, @NonNull QMUIConstraintLayout layoutVipPrice,
                                                    @NonNull AppCompatTextView memberPriceView, @NonNull AppCompatTextView textDefaultIntro,
                                                    @NonNull AppCompatTextView textDefaultPrice, @NonNull AppCompatTextView textDefaultPriceEnd,
                                                    @NonNull QSSkinButtonView textDeposit, @NonNull QSSkinTextView textInternalPrice,
                                                    @NonNull AppCompatTextView textItemCourseFlashPrice,
                                                    @NonNull QSSkinTextView textItemCourseFullOrCoupon,
                                                    @NonNull QSSkinTextView textItemCourseFullOrCouponPrice,
                                                    @NonNull AppCompatTextView textItemCoursePrice,
                                                    @NonNull AppCompatTextView textItemCourseTeamPrice,
                                                    @NonNull AppCompatTextView textItemCourseType,
                                                    @NonNull AppCompatTextView textItemPriceMoreTag,
                                                    @NonNull QSSkinTextView tvCourseChapters,
                                                    @NonNull QSSkinTextView tvCourseLearnNo, @NonNull QSSkinTextView tvCourseName,
                                                    @NonNull QSSkinTextView tvCourseTime) {
        // These are plain assignments with no checks, because non-null arguments are already
        // ensured by bind before this runs.
        this.rootView = rootView;
        this.imgFlash = imgFlash;
        this.imgTeam = imgTeam;
        this.ivCourseIcon = ivCourseIcon;
        this.jdCourseIconVipPriceBlack = jdCourseIconVipPriceBlack;
        this.layoutCourseIconOut = layoutCourseIconOut;
        this.layoutCoursePrice = layoutCoursePrice;
        this.layoutDefault = layoutDefault;
        this.layoutDeposit = layoutDeposit;
        this.layoutFlash = layoutFlash;
        this.layoutFullOrCoupon = layoutFullOrCoupon;
        this.layoutInternalPrice = layoutInternalPrice;
        this.layoutNormalPrice = layoutNormalPrice;
        this.layoutTeam = layoutTeam;
        this.layoutVipPrice = layoutVipPrice;
        this.memberPriceView = memberPriceView;
        this.textDefaultIntro = textDefaultIntro;
        this.textDefaultPrice = textDefaultPrice;
        this.textDefaultPriceEnd = textDefaultPriceEnd;
        this.textDeposit = textDeposit;
        this.textInternalPrice = textInternalPrice;
        this.textItemCourseFlashPrice = textItemCourseFlashPrice;
        this.textItemCourseFullOrCoupon = textItemCourseFullOrCoupon;
        this.textItemCourseFullOrCouponPrice = textItemCourseFullOrCouponPrice;
        this.textItemCoursePrice = textItemCoursePrice;
        this.textItemCourseTeamPrice = textItemCourseTeamPrice;
        this.textItemCourseType = textItemCourseType;
        this.textItemPriceMoreTag = textItemPriceMoreTag;
        this.tvCourseChapters = tvCourseChapters;
        this.tvCourseLearnNo = tvCourseLearnNo;
        this.tvCourseName = tvCourseName;
        this.tvCourseTime = tvCourseTime;
    }

    @Override
    @NonNull
    public QSSkinConstraintLayout getRoot() {
        // Returns the same view object that was passed to bind.
        return rootView;
    }

    @NonNull
    public static JdMainMineItemCourseChildAdvanceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so no container is available to turn the
        // root's layout attributes into layout parameters. Use the three-argument form when the
        // view will sit inside a known ViewGroup.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JdMainMineItemCourseChildAdvanceBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false to the inflater even when attachToParent is true. The parent only supplies
        // the root's layout parameters. Attaching happens separately below, so bind receives the
        // layout root itself; inflating with attach set to true would return the parent.
        View root = inflater.inflate(R.layout.jd_main_mine_item_course_child_advance, parent, false);
        // If attachToParent is true and parent is null, this throws a NullPointerException, so
        // callers must supply a parent whenever they ask to attach.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a view turns out to be missing, root has already
        // been added to parent when the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static JdMainMineItemCourseChildAdvanceBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. Each step assigns it before searching, so when a
        // break leaves the block it still names the view that was not found.
        int id;
        // A labeled block used as an early exit. Any failed lookup breaks out to the error path
        // after the block; the only normal exit is the return at its end.
        missingId: {
        // Lookups run in this fixed order and stop at the first miss, so when several IDs are
        // absent only the first in this sequence is reported. ViewBindings.findChildViewById
        // searches the views beneath rootView and does not match rootView itself.
        id = R.id.imgFlash;
        // The found view is cast to the declared type on assignment. A view that exists under this
        // ID but has another class therefore fails here with a ClassCastException, not with the
        // missing-view error.
        QSSkinImageView imgFlash = ViewBindings.findChildViewById(rootView, id);
        if (imgFlash == null) {
            break missingId;
        }
        id = R.id.imgTeam;
        QSSkinImageView imgTeam = ViewBindings.findChildViewById(rootView, id);
        if (imgTeam == null) {
            break missingId;
        }
        id = R.id.iv_course_icon;
        AppCompatImageView ivCourseIcon = ViewBindings.findChildViewById(rootView, id);
        if (ivCourseIcon == null) {
            break missingId;
        }
        id = R.id.jd_course_icon_vip_price_black;
        QSSkinImageView jdCourseIconVipPriceBlack = ViewBindings.findChildViewById(rootView, id);
        if (jdCourseIconVipPriceBlack == null) {
            break missingId;
        }
        id = R.id.layout_course_icon_out;
        QSSkinFrameLayout layoutCourseIconOut = ViewBindings.findChildViewById(rootView, id);
        if (layoutCourseIconOut == null) {
            break missingId;
        }
        // Typed as a plain LinearLayout, unlike the QMUI and skin layouts around it. The layout
        // must declare this ID on a LinearLayout or a subclass for the assignment cast to succeed.
        id = R.id.layoutCoursePrice;
        LinearLayout layoutCoursePrice = ViewBindings.findChildViewById(rootView, id);
        if (layoutCoursePrice == null) {
            break missingId;
        }
        id = R.id.layoutDefault;
        QMUILinearLayout layoutDefault = ViewBindings.findChildViewById(rootView, id);
        if (layoutDefault == null) {
            break missingId;
        }
        id = R.id.layoutDeposit;
        QSSkinFrameLayout layoutDeposit = ViewBindings.findChildViewById(rootView, id);
        if (layoutDeposit == null) {
            break missingId;
        }
        id = R.id.layoutFlash;
        QMUILinearLayout layoutFlash = ViewBindings.findChildViewById(rootView, id);
        if (layoutFlash == null) {
            break missingId;
        }
        id = R.id.layoutFullOrCoupon;
        QMUILinearLayout layoutFullOrCoupon = ViewBindings.findChildViewById(rootView, id);
        if (layoutFullOrCoupon == null) {
            break missingId;
        }
        id = R.id.layoutInternalPrice;
        QSSkinLinearLayout layoutInternalPrice = ViewBindings.findChildViewById(rootView, id);
        if (layoutInternalPrice == null) {
            break missingId;
        }
        id = R.id.layoutNormalPrice;
        QMUILinearLayout layoutNormalPrice = ViewBindings.findChildViewById(rootView, id);
        if (layoutNormalPrice == null) {
            break missingId;
        }
        id = R.id.layoutTeam;
        QMUILinearLayout layoutTeam = ViewBindings.findChildViewById(rootView, id);
        if (layoutTeam == null) {
            break missingId;
        }
        id = R.id.layoutVipPrice;
        QMUIConstraintLayout layoutVipPrice = ViewBindings.findChildViewById(rootView, id);
        if (layoutVipPrice == null) {
            break missingId;
        }
        id = R.id.member_price_view;
        AppCompatTextView memberPriceView = ViewBindings.findChildViewById(rootView, id);
        if (memberPriceView == null) {
            break missingId;
        }
        id = R.id.textDefaultIntro;
        AppCompatTextView textDefaultIntro = ViewBindings.findChildViewById(rootView, id);
        if (textDefaultIntro == null) {
            break missingId;
        }
        id = R.id.textDefaultPrice;
        AppCompatTextView textDefaultPrice = ViewBindings.findChildViewById(rootView, id);
        if (textDefaultPrice == null) {
            break missingId;
        }
        id = R.id.textDefaultPriceEnd;
        AppCompatTextView textDefaultPriceEnd = ViewBindings.findChildViewById(rootView, id);
        if (textDefaultPriceEnd == null) {
            break missingId;
        }
        id = R.id.textDeposit;
        QSSkinButtonView textDeposit = ViewBindings.findChildViewById(rootView, id);
        if (textDeposit == null) {
            break missingId;
        }
        id = R.id.textInternalPrice;
        QSSkinTextView textInternalPrice = ViewBindings.findChildViewById(rootView, id);
        if (textInternalPrice == null) {
            break missingId;
        }
        id = R.id.textItemCourseFlashPrice;
        AppCompatTextView textItemCourseFlashPrice = ViewBindings.findChildViewById(rootView, id);
        if (textItemCourseFlashPrice == null) {
            break missingId;
        }
        id = R.id.textItemCourseFullOrCoupon;
        QSSkinTextView textItemCourseFullOrCoupon = ViewBindings.findChildViewById(rootView, id);
        if (textItemCourseFullOrCoupon == null) {
            break missingId;
        }
        id = R.id.textItemCourseFullOrCouponPrice;
        QSSkinTextView textItemCourseFullOrCouponPrice = ViewBindings.findChildViewById(rootView, id);
        if (textItemCourseFullOrCouponPrice == null) {
            break missingId;
        }
        id = R.id.textItemCoursePrice;
        AppCompatTextView textItemCoursePrice = ViewBindings.findChildViewById(rootView, id);
        if (textItemCoursePrice == null) {
            break missingId;
        }
        id = R.id.textItemCourseTeamPrice;
        AppCompatTextView textItemCourseTeamPrice = ViewBindings.findChildViewById(rootView, id);
        if (textItemCourseTeamPrice == null) {
            break missingId;
        }
        id = R.id.textItemCourseType;
        AppCompatTextView textItemCourseType = ViewBindings.findChildViewById(rootView, id);
        if (textItemCourseType == null) {
            break missingId;
        }
        id = R.id.textItemPriceMoreTag;
        AppCompatTextView textItemPriceMoreTag = ViewBindings.findChildViewById(rootView, id);
        if (textItemPriceMoreTag == null) {
            break missingId;
        }
        id = R.id.tv_course_chapters;
        QSSkinTextView tvCourseChapters = ViewBindings.findChildViewById(rootView, id);
        if (tvCourseChapters == null) {
            break missingId;
        }
        id = R.id.tv_course_learn_no;
        QSSkinTextView tvCourseLearnNo = ViewBindings.findChildViewById(rootView, id);
        if (tvCourseLearnNo == null) {
            break missingId;
        }
        id = R.id.tv_course_name;
        QSSkinTextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
        if (tvCourseName == null) {
            break missingId;
        }
        id = R.id.tv_course_time;
        QSSkinTextView tvCourseTime = ViewBindings.findChildViewById(rootView, id);
        if (tvCourseTime == null) {
            break missingId;
        }

        // Reached only when every lookup succeeded. The root cast throws a ClassCastException if
        // the inflated root is not a QSSkinConstraintLayout. The argument order must match the
        // constructor's parameters exactly, which is not the field declaration order.
        return new JdMainMineItemCourseChildAdvanceBinding((QSSkinConstraintLayout) rootView, imgFlash, imgTeam,
                ivCourseIcon, jdCourseIconVipPriceBlack, layoutCourseIconOut, layoutCoursePrice, layoutDefault,
                layoutDeposit, layoutFlash, layoutFullOrCoupon, layoutInternalPrice, layoutNormalPrice, layoutTeam,
                layoutVipPrice, memberPriceView, textDefaultIntro, textDefaultPrice, textDefaultPriceEnd, textDeposit,
                textInternalPrice, textItemCourseFlashPrice, textItemCourseFullOrCoupon,
                textItemCourseFullOrCouponPrice, textItemCoursePrice, textItemCourseTeamPrice, textItemCourseType,
                textItemPriceMoreTag, tvCourseChapters, tvCourseLearnNo, tvCourseName, tvCourseTime);
        }
        // Reached only through a break, with id still holding the ID whose lookup failed.
        // getResourceName turns that ID into its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is thrown, never returned as null, so callers of bind and both inflate
        // methods get either a fully populated binding or an exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
