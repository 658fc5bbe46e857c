/*
 * Draws a smaller looping loading animation, 110×45 dp, that swaps between a light and a dark
 * asset with the skin. Attaching registers it as a skin listener and applies the current skin,
 * falling back to light (1) when no manager is found. Each onSkinChange call reloads the matching
 * asset. Detaching removes the listener again.
 */
package com.valneno.module.common.view

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.SizeUtils
import com.open.qskit.skin.QSSkinManager
import com.qmuiteam.qmui.skin.QMUISkinManager

class JDCommonPartLoadingView constructor(
    context: Context?, attrs: AttributeSet? = null
) : LottieAnimationView(context, attrs), QMUISkinManager.OnSkinChangeListener {
    init {
        // Sets the animation to loop indefinitely; which asset is loaded is decided on attach, not
        // here.
        repeatCount = LottieDrawable.INFINITE
        playAnimation()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size is forced regardless of layout params, matching the part-loading asset's
        // proportions.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(SizeUtils.dp2px(110f), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(SizeUtils.dp2px(45f), MeasureSpec.EXACTLY)
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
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
        // The listener is removed before super runs, so no skin callback reaches a view that is
        // leaving the window.
        QSSkinManager.getSkinManager(
            context!!
        )?.removeSkinChangeListener(this)
        super.onDetachedFromWindow()
    }

    override fun onSkinChange(manager: QMUISkinManager?, oldSkin: Int, newSkin: Int) {
        changeSkin(newSkin)
    }

    /**
     * Only skin numbers 1 and 2 change the asset; any other number just replays the current one.
     */
    private fun changeSkin(newSkin: Int) {
        when (newSkin) {
            1 -> setAnimation("lottie/jd_common_part_loading_light.json")
            2 -> setAnimation("lottie/jd_common_part_loading_dark.json")
        }
        playAnimation()
    }
}
