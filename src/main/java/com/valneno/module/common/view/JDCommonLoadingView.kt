/*
 * Plays a looping loading animation at a fixed 150×90 dp that follows the app's light or dark
 * skin. On attach it subscribes to the skin manager and loads the asset for the current skin,
 * using the light one when no manager is found. onSkinChange repeats that choice whenever the skin
 * switches. Detaching unsubscribes it so the manager stops calling back.
 */
package com.valneno.module.common.view

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.SizeUtils
import com.open.qskit.skin.QSSkinManager
import com.qmuiteam.qmui.skin.QMUISkinManager

/**
 * 随黑白主题切换的 loading Lottie 加载动画
 */
class JDCommonLoadingView constructor(
    context: Context?, attrs: AttributeSet? = null
) : LottieAnimationView(context, attrs), QMUISkinManager.OnSkinChangeListener {
    /**
     * Sets the animation to loop without end; the actual asset is loaded later by changeSkin on
     * attach.
     */
    init {
        repeatCount = LottieDrawable.INFINITE
        playAnimation()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's measure specs are ignored, so wrap_content or match_parent in a layout does
        // not change the 150×90 dp size.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(SizeUtils.dp2px(150f), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(SizeUtils.dp2px(90f), MeasureSpec.EXACTLY)
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // context must be non-null by attach time, since the !! throws otherwise.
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
     * Skin numbers other than 1 and 2 keep whatever asset is already loaded, and playAnimation
     * still restarts it.
     */
    private fun changeSkin(newSkin: Int) {
        when (newSkin) {
            1 -> setAnimation("lottie/jd_common_status_loading_light.json")
            2 -> setAnimation("lottie/jd_common_status_loading_dark.json")
        }
        playAnimation()
    }
}
