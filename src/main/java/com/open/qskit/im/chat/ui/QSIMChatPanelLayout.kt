/*
 * Sets this layout's height to the larger of two values: how far the keyboard rises above the
 * navigation bar, and a panel reserve. One object serves as both the insets listener and the IME
 * animation callback. Outside an animation, each inset dispatch recomputes the height directly.
 * During an IME animation, onPrepare sets the deferred flag, onProgress drives the height on every
 * frame and onApplyWindowInsets only stores a snapshot; onEnd then re-reads that snapshot and
 * drops the reserve if the keyboard ended visible. Panel open and close calls change the reserve,
 * either silently or through a ValueAnimator that is cancelled when an IME animation starts.
 */
package com.open.qskit.im.chat.ui

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import com.open.qskit.extension.dp2px

/**
 * 键盘 ↔ 底部面板的高度记账。
 *
 * 本 layout 根据 IME 动画维护自身高度：取键盘高出导航栏的高度与面板预留高度中的较大者。
 * 面板（表情/更多）打开时由 [reservePanel] 或 [openPanelWithAnimation] 以 [panelHeight] 预留空间；
 * IME 动画结束时若键盘可见，则清除该预留。
 */
class QSIMChatPanelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /** 键盘是否可见。 */
    var isKeyboardVisible = false
        private set

    /** 键盘高出导航栏顶边的高度。 */
    private var imeHeightAboveNav = 0

    /** 面板预留高度：打开面板时设为 [panelHeight]，关闭时为 0。 */
    private var panelReserve = 0

    /** 底部面板期望高度。 */
    var panelHeight = dp2px(120)

    /** 本 layout 高度实际变化时回调最新 `lp.height`（px）。 */
    var onHeightChanged: ((Int) -> Unit)? = null

    /** IME 动画期间由 onProgress 逐帧驱动高度，onApplyWindowInsets 只记录 inset 快照。 */
    private var deferred = false
    /**
     * Only one height animation runs at a time; a new animateHeightTo call or the start of an IME
     * animation cancels the previous one.
     */
    private var animator: ValueAnimator? = null
    /**
     * onEnd receives no insets of its own, so it reads the final keyboard state from this
     * snapshot.
     */
    private var lastInsets: WindowInsetsCompat? = null

    /**
     * DISPATCH_MODE_CONTINUE_ON_SUBTREE also passes the animation callbacks on to child views.
     */
    private val insetsCallback = object : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE),
        androidx.core.view.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            lastInsets = insets
            isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            // While deferred, onProgress owns the height, and applying it here as well would fight
            // the per-frame values.
            if (!deferred) {
                imeHeightAboveNav = imeAboveNav(insets)
                applyHeight(targetHeight())
            }
            return insets
        }

        override fun onPrepare(animation: WindowInsetsAnimationCompat) {
            // Only IME animations are deferred; an animation of the navigation bar alone stays on
            // the plain insets path.
            if (animation.typeMask and WindowInsetsCompat.Type.ime() != 0) {
                deferred = true
                // Stops a running panel animation so its update listener cannot overwrite the
                // keyboard-driven height.
                animator?.cancel()
            }
        }

        override fun onProgress(insets: WindowInsetsCompat, runningAnimations: MutableList<WindowInsetsAnimationCompat>): WindowInsetsCompat {
            imeHeightAboveNav = imeAboveNav(insets)
            applyHeight(targetHeight())
            return insets
        }

        override fun onEnd(animation: WindowInsetsAnimationCompat) {
            if (deferred && animation.typeMask and WindowInsetsCompat.Type.ime() != 0) {
                deferred = false
                lastInsets?.let {
                    isKeyboardVisible = it.isVisible(WindowInsetsCompat.Type.ime())
                    imeHeightAboveNav = imeAboveNav(it)
                }
                // If the keyboard ended visible it replaces the panel, so the reserve is cleared;
                // if the keyboard hid, the reserve stays and the height falls back to panelHeight.
                if (isKeyboardVisible) {
                    panelReserve = 0
                }
                applyHeight(targetHeight())
            }
        }
    }

    init {
        ViewCompat.setOnApplyWindowInsetsListener(this, insetsCallback)
        ViewCompat.setWindowInsetsAnimationCallback(this, insetsCallback)
    }

    /**
     * 键盘顶边相对导航栏顶边的高度，不小于 0。
     */
    private fun imeAboveNav(insets: WindowInsetsCompat): Int {
        // Example: an IME bottom inset of 900 and a nav bar inset of 120 give 780; with the
        // keyboard hidden the IME inset is 0 and the result clamps to 0.
        return (insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                - insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            .coerceAtLeast(0)
    }

    /** 目标内容高度，取键盘高与面板预留高度的较大者（面板为 0 时退化为纯键盘高）。 */
    private fun targetHeight(): Int = maxOf(imeHeightAboveNav, panelReserve)

    private fun applyHeight(height: Int) {
        // Before the view has layout params nothing changes and onHeightChanged is not called.
        val lp = layoutParams ?: return
        // onProgress calls this on every frame, so this check keeps onHeightChanged firing only on
        // real changes.
        if (lp.height != height) {
            lp.height = height
            layoutParams = lp
            onHeightChanged?.invoke(height)
        }
    }

    /** 预留面板高度，不触发动画。 */
    fun reservePanel() {
        // The height is not applied here; it takes effect on the next inset dispatch or IME frame.
        panelReserve = panelHeight
    }

    /**
     * 以动画展开到 [panelHeight] 与键盘高度中的较大者。
     */
    fun openPanelWithAnimation() {
        panelReserve = panelHeight
        // Example: a panelHeight of 360 with the keyboard at 780 gives a target of 780 while the
        // keyboard stays up.
        animateHeightTo(targetHeight())
    }

    fun closePanelWithAnimation() {
        panelReserve = 0
        // If the keyboard is still above the nav bar, the target is the keyboard height rather
        // than 0.
        animateHeightTo(targetHeight())
    }

    /** 仅清空面板预留，不处理过渡动画。 */
    fun clearReserve() {
        panelReserve = 0
    }

    private fun animateHeightTo(target: Int) {
        animator?.cancel()
        val from = layoutParams?.height ?: 0
        // When the height is already at the target, no animator is created.
        if (from == target) {
            applyHeight(target)
            return
        }
        animator = ValueAnimator.ofInt(from, target).apply {
            duration = 220L
            // Each frame goes through applyHeight, so onHeightChanged fires for every animated
            // step.
            addUpdateListener { applyHeight(it.animatedValue as Int) }
            start()
        }
    }
}
