/*
 * Tracks the soft keyboard for one host view by installing a single callback as both its
 * window-insets listener and its insets-animation callback, so insets passes and IME animation
 * frames all reach dispatchInsets. dispatchInsets recomputes visibility, the IME bottom inset and
 * that inset minus the navigation-bar inset, and stores them. It then notifies raw-insets
 * listeners on every call and each other listener list only when its own value changed. While an
 * IME animation runs, plain insets passes are recorded but not dispatched, and the last recorded
 * insets are dispatched when it ends.
 */
package com.open.qskit.helper

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import com.open.qskit.R

/**
 * 软键盘辅助工具
 *
 * 1. 注册软键盘监听
 * 2. 实时回调键盘弹起和收起的状态变化
 * 3. 支持回调除去导航条的键盘高度（IME 插值高度减去底部导航条的高度）
 */
class QSImeHelper private constructor(hostView: View) {

    /**
     * 软键盘是否显示
     */
    var isVisible = false
        private set

    /**
     * 键盘高度
     */
    var bottom = 0
        private set;

    /**
     * 除去导航条的键盘高度
     */
    var bottomAboveNavigation = 0
        private set

    /**
     * Raw-insets listeners run on every dispatch, even when no derived value changed, and unlike
     * the other lists are not called at registration.
     */
    private val applyWindowInsets = mutableListOf<(WindowInsetsCompat) -> Unit>()
    private val visibilityListeners = mutableListOf<(Boolean) -> Unit>()
    private val bottomListeners = mutableListOf<(Int) -> Unit>()
    private val bottomAboveNavigationListeners = mutableListOf<(Int) -> Unit>()
    /**
     * One instance serves both roles so the deferred flag and lastInsets are shared between the
     * insets listener and the animation callback.
     */
    private val imeCallback = ImeCallback()

    init {
        // A view holds one listener and one animation callback of each kind, so a second helper on
        // the same view replaces this one; View.ime keeps one helper per view to avoid that.
        ViewCompat.setOnApplyWindowInsetsListener(hostView, imeCallback);
        ViewCompat.setWindowInsetsAnimationCallback(hostView, imeCallback);
    }

    /**
     * 键盘高度发生变化时回调原始 Insets
     */
    fun onApplyWindowInsets(block: (WindowInsetsCompat) -> Unit) = also {
        // Duplicates are found by lambda equality, so re-registering the same lambda instance is
        // ignored, while a new lambda literal each call is added again.
        if (!applyWindowInsets.contains(block))
            applyWindowInsets.add(block);
    }

    /**
     * 键盘显示或隐藏时回调
     */
    fun onVisibilityChanged(block: (isVisible: Boolean) -> Unit) = also {
        if (!visibilityListeners.contains(block)) {
            visibilityListeners.add(block);

            // Called at once with the current state; before any insets arrive this is false, and
            // bottoms are 0.
            block.invoke(isVisible);
        }
    }

    /**
     * 键盘高度发生变化时回调
     */
    fun onBottomChanged(block: (bottom: Int) -> Unit) = also {
        if (!bottomListeners.contains(block)) {
            bottomListeners.add(block);

            block.invoke(bottom);
        }
    }

    /**
     * 除去导航条后的键盘高度发生变化时回调
     */
    fun onBottomAboveNavigationChanged(block: (bottomAboveNavigation: Int) -> Unit) = also {
        if (!bottomAboveNavigationListeners.contains(block)) {
            bottomAboveNavigationListeners.add(block);
            block.invoke(bottomAboveNavigation);
        }
    }

    /**
     * 根据 [insets] 判断键盘是否显示
     */
    private fun isImeVisible(insets: WindowInsetsCompat) =
        insets.isVisible(WindowInsetsCompat.Type.ime())

    /**
     * 根据 [insets] 获取键盘高度
     */
    private fun resolveImeBottom(insets: WindowInsetsCompat) =
        insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;

    /**
     * 去除导航条后的键盘高度
     */
    private fun resolveImeBottomAboveNavigation(insets: WindowInsetsCompat): Int {
        val imeBottom = resolveImeBottom(insets);
        val imeBottomNavigation = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

        // Example: IME bottom 900 and navigation bar 130 gives 770; with the keyboard hidden, 0
        // minus 130 is coerced to 0.
        return (imeBottom - imeBottomNavigation).coerceAtLeast(0);      // 可能出现负值，即键盘高度小于底部导航条，因此取 0
    }

    /**
     * 处理 [insets]
     */
    private fun dispatchInsets(insets: WindowInsetsCompat) {
        val isVisible = isImeVisible(insets);
        val bottom = resolveImeBottom(insets);
        val bottomAboveNavigation = resolveImeBottomAboveNavigation(insets);

        // Previous values are captured before the fields are overwritten, because the change
        // checks below compare against them.
        val lastIsVisible = this.isVisible;
        val lastBottom = this.bottom;
        val lastBottomAboveNavigation = this.bottomAboveNavigation;

        // Fields are updated before any listener runs, so listeners reading the getters already
        // see the new values.
        this.isVisible = isVisible;
        this.bottom = bottom;
        this.bottomAboveNavigation = bottomAboveNavigation;

        applyWindowInsets.forEach {
            it.invoke(insets);
        }

        if (lastIsVisible != isVisible) {
            visibilityListeners.forEach {
                it.invoke(isVisible)
            }
        }

        if (lastBottom != bottom) {
            bottomListeners.forEach {
                it.invoke(bottom)
            }
        }

        if (lastBottomAboveNavigation != bottomAboveNavigation) {
            bottomAboveNavigationListeners.forEach {
                it.invoke(bottomAboveNavigation)
            }
        }
    }

    /**
     * DISPATCH_MODE_STOP keeps the animation callbacks from being dispatched further down to the
     * host view's children.
     */
    private inner class ImeCallback : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP),
        OnApplyWindowInsetsListener {

        private var lastInsets: WindowInsetsCompat? = null;

        /**
         * 当已进入动画模式时，暂停处理 [onApplyWindowInsets] 回调
         */
        private var deferred = false;

        override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // Stored even while deferred, so onEnd can dispatch the final insets that arrived
            // during the animation.
            lastInsets = insets;

            if (!deferred) {
                dispatchInsets(insets);
            }

            // Insets are returned unconsumed so child views still receive them.
            return insets;
        }

        override fun onPrepare(animation: WindowInsetsAnimationCompat) {
            super.onPrepare(animation);

            // Only animations that include the IME type defer plain insets passes; a
            // navigation-bar-only animation does not.
            if (animation.typeMask and WindowInsetsCompat.Type.ime() != 0) {
                deferred = true;
            }
        }

        /**
         * 动画进行中实时分发 [insets]
         */
        override fun onProgress(
            insets: WindowInsetsCompat,
            runningAnimations: List<WindowInsetsAnimationCompat>
        ): WindowInsetsCompat {
            // Runs for every frame of any running animation, whatever the deferred flag says, so
            // bottom listeners see intermediate heights while the keyboard slides.
            dispatchInsets(insets);

            return insets;
        }

        override fun onEnd(animation: WindowInsetsAnimationCompat) {
            super.onEnd(animation);

            // The deferred check keeps an end without a matching IME prepare from dispatching
            // again.
            if (deferred && (animation.typeMask and WindowInsetsCompat.Type.ime() != 0)) {
                deferred = false;

                lastInsets?.let {
                    dispatchInsets(it);
                }
            }
        }
    }

    companion object {
        /**
         * 根据 [hostView] 获取 [QSImeHelper]
         */
        fun create(hostView: View) = QSImeHelper(hostView);
    }
}

/**
 * 获取 IME 辅助工具
 */
fun View.ime(): QSImeHelper {
    // The helper is cached in a view tag, so repeated calls on one view share listeners and state.
    var ime = getTag(R.id.qs_ime) as? QSImeHelper;
    if (ime == null) {
        ime = QSImeHelper.create(this);

        setTag(R.id.qs_ime, ime);
    }

    return ime;
}
