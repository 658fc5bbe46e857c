/*
 * Shows two tabs, phone and password, whose look follows a ViewPager2: page 0 is the phone tab and
 * page 1 the password tab. Tapping a tab sends two tracking events and moves the attached pager.
 * The pager's scroll callback then calls scrollToPosition, which restyles both tabs through
 * changeSelected. The selected field remembers the last settled page, and that page decides how an
 * in-progress scroll is split between the tabs.
 */
package com.valneno.module.user.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.valneno.module.user.databinding.JdUserViewAccountTypeBinding
import com.open.qskit.extension.inflateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.sp2px
import com.open.qskit.skin.view.QSSkinTextView
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick

class JDUserAccountTypeView(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val binding =
        inflateBinding(JdUserViewAccountTypeBinding::class.java, LayoutInflater.from(context), this, true)
    /**
     * Sizes are in pixels. A tab shows defaultSize plus scaleSize times its percent, so a settled
     * selected tab is 24sp and the other is 16sp.
     */
    private val defaultSize = 16.sp2px()
    private val scaleSize = 8.sp2px()

    private var onPageChangeCallback: AccountTypeOnPageChangeCallback? = null
    /**
     * Index of the last settled page. It is -1 only until the init block sets it to 0.
     */
    private var selected: Int = -1
    private var viewPager: ViewPager2? = null

    init {
        binding.loginByPhoneView.onClick {
            QSTrackerClick(it).track("tab_phone")
            QSTrackerSensorsClick.trackButtonClick(it, "phone_num")
            // Does nothing while no pager is attached.
            viewPager?.currentItem = 0
        }
        binding.loginByPasswordView.onClick {
            QSTrackerClick(it).track("tab_email")
            QSTrackerSensorsClick.trackButtonClick(it, "email_num")
            viewPager?.currentItem = 1
        }
        // Selects the phone tab at start, before any pager is attached.
        scrollToPosition(0, 0f)
    }

    fun setupWithViewPager(viewPager: ViewPager2) {
        // Moves the single callback off any earlier pager so only the newest pager drives these
        // tabs.
        this.viewPager?.let {
            onPageChangeCallback?.let { callback -> it.unregisterOnPageChangeCallback(callback) }
        }
        this.viewPager = viewPager
        (onPageChangeCallback ?: AccountTypeOnPageChangeCallback().also {
            onPageChangeCallback = it
        }).let {
            viewPager.registerOnPageChangeCallback(it)
        }
        this.viewPager = viewPager
    }

    fun setForgetPasswordUI() {
        binding.loginByPhoneView.text = "找回手机密码"
        binding.loginByPasswordView.text = "找回邮箱密码"
    }

    private fun changeSelected(view: QSSkinTextView, selected: Boolean, percent: Float) {
        // Typeface and colours change only when the selected state flips. The size below is set on
        // every call, so it follows the scroll continuously.
        if (view.isSelected != selected) {
            view.isSelected = selected
            if (selected) {
                view.typeface = Typeface.DEFAULT_BOLD
                view.setSkinTextColor(0xff191919u.toLong(), 0xfffafafau.toLong())
            } else {
                view.typeface = Typeface.DEFAULT
                view.setSkinTextColor(0xff808080u.toLong(), 0xff999999u.toLong())
            }
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize + scaleSize * percent)
    }

    private inner class AccountTypeOnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            scrollToPosition(position, positionOffset)
        }
    }

    private fun scrollToPosition(position: Int, positionOffset: Float) {
        if (positionOffset == 0f) {
            if (position == 0) {
                selected = 0
                changeSelected(binding.loginByPhoneView, true, 1f)
                changeSelected(binding.loginByPasswordView, false, 0f)
            } else {
                selected = 1
                changeSelected(binding.loginByPhoneView, false, 0f)
                changeSelected(binding.loginByPasswordView, true, 1f)
            }
        } else {
            // Mid-scroll, the offset grows from 0 toward 1. Example: settled on page 0 with offset
            // 0.25, the phone tab gets percent 0.75 (16+6=22sp) and the password tab gets percent
            // 0.25 (16+2=18sp).
            val isToPhone = selected == 0
            changeSelected(binding.loginByPhoneView, !isToPhone, 1 - positionOffset)
            changeSelected(binding.loginByPasswordView, isToPhone, positionOffset)
        }
    }
}
