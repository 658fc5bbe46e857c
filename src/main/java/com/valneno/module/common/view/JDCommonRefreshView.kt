/*
 * Shows a small refresh animation, 50×25 dp, played 1.2 times faster than normal and looped, with
 * its light or dark asset chosen by the current skin. Attaching registers the view with the skin
 * manager and applies the active skin, with light (1) as the default. Later skin switches arrive
 * through onSkinChange. Detaching unregisters the view.
 */
package com.valneno.module.common.view

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.SizeUtils
import com.open.qskit.skin.QSSkinManager
import com.qmuiteam.qmui.skin.QMUISkinManager

class JDCommonRefreshView constructor(
    context: Context?, attrs: AttributeSet? = null
) : LottieAnimationView(context, attrs), QMUISkinManager.OnSkinChangeListener {
    init {
        // Unlike the loading views, init does not start playback; it first begins when changeSkin
        // runs on attach.
        speed = 1.2f
        repeatCount = LottieDrawable.INFINITE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Exact specs pin the view at 50×25 dp, whatever size the parent offers.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(SizeUtils.dp2px(50f), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(SizeUtils.dp2px(25f), MeasureSpec.EXACTLY)
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Requires a non-null context at attach; the !! throws otherwise.
        QSSkinManager.getSkinManager(
            context!!
        )?.addSkinChangeListener(this)
        val manager =
            QSSkinManager.getSkinManager(
                context
            )
        // 1 为浅色皮肤，2 为深色皮肤
        changeSkin(manager?.currentSkin ?: 1)
    }

    override fun onDetachedFromWindow() {
        QSSkinManager.getSkinManager(
            context!!
        )?.removeSkinChangeListener(this)
        super.onDetachedFromWindow()
    }

    override fun onSkinChange(manager: QMUISkinManager?, oldSkin: Int, newSkin: Int) {
        changeSkin(newSkin)
    }

    /**
     * Skin numbers other than 1 and 2 load nothing new, and playAnimation restarts the current
     * asset.
     */
    private fun changeSkin(newSkin: Int) {
        when (newSkin) {
            1 -> setAnimation("lottie/jd_common_header_refresh_light.json")
            2 -> setAnimation("lottie/jd_common_header_refresh_dark.json")
        }
        playAnimation()
    }
}
