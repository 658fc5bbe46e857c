/*
 * Implements a draggable, scalable, rotatable label view whose content sizing and drawing are
 * supplied by subclasses through onMeasureLabel and onDrawLabel. The measured size adds half a
 * button on every side, and the white border is inset by the same amount, so the close and rotate
 * buttons sit centred on the border's top-left and bottom-right corners. onTouchEvent routes each
 * gesture into one of four modes: close press, rotate-button drag, two-finger pinch/rotate, or
 * one-finger pan. The modes share the pointer ids, the skipNextPan flag and several start values.
 * Gestures write the View's own translation, rotation and scaleX/scaleY, and the buttons are drawn
 * with the inverse scale so they stay at their original size.
 */
package com.valneno.consultant.column.publish.video.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.valneno.consultant.R

/**
 * 封面标签的公共基类，封装编辑/锁定两种状态下的边框、控制按钮、手势变换。
 *
 * ## 变换手势
 * - 单指平移整体 、双指捏合缩放 、双指旋转 。
 * - 无论双指中哪根先抬起，单指均可继续拖动或旋转，无需重新按下。
 * 缩放/旋转围绕视图中心，平移不受限。
 *
 *  */
abstract class JDColumnLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * STATE_EDITABLE shows the border and buttons and hit-tests the buttons; any other value hides
     * them, while panning, pinching and clicks still work.
     */
    companion object {
        const val STATE_EDITABLE = 1
        const val STATE_LOCKED = 2

        /**
         * Button size is converted with SizeUtils below, while the border width and pointer
         * threshold use the density field.
         */
        protected const val BUTTON_SIZE_DP = 24f
        protected const val BORDER_WIDTH_DP = 0.5f

        /**
         * 双指距离小于此阈值时跳过角度计算。
         * 2根手指完全重合（几px过近）时 atan2 结果会剧烈抖动导致文字旋转跳变。
         */
        private const val MIN_POINTER_DISTANCE_DP = 10f

        /** 等比缩放下限 */
        protected const val MIN_SCALE = 0.5f

        /** 等比缩放上限 */
        protected const val MAX_SCALE = 3.0f
    }

    /**
     * Measured size depends on the text, so a change needs a layout pass as well as a redraw; an
     * empty string measures to 0×0 and draws nothing.
     */
    var text: String = ""
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    /**
     * The subclass hook runs before requestLayout, so the next measure already sees the new
     * typeface.
     */
    var typeface: Typeface? = null
        set(value) {
            field = value
            onTypefaceChanged(value)
            requestLayout()
            invalidate()
        }

    /**
     * Redraws only on a real change, since the state decides whether the border and buttons are
     * drawn.
     */
    var viewState: Int = STATE_EDITABLE
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    /**
     * 内容等比缩放系数。用于编辑模式下的变换显示。
     */
    var contentScale: Float = 1f
        internal set(value) {
            // Keeps two decimals, e.g. 1.237 → round(123.7) = 124 → 1.24, so tiny finger jitter
            // below 0.005 is dropped by the equality check.
            val rounded = Math.round(value * 100) / 100f
            if (field == rounded) return
            field = rounded
            scaleX = rounded
            scaleY = rounded
            // The explicit redraw is for the inverse-scaled buttons, which are not drawn at all
            // while a transform is running.
            if (!isTransforming) {
                invalidate()
            }
        }

    protected val density: Float = resources.displayMetrics.density

    protected val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = BORDER_WIDTH_DP * density
    }

    protected val closeButtonDrawable: android.graphics.drawable.Drawable? =
        ContextCompat.getDrawable(context, R.drawable.jd_column_video_cover_edit_cancel)

    protected val rotateButtonDrawable: android.graphics.drawable.Drawable? =
        ContextCompat.getDrawable(context, R.drawable.jd_column_video_cover_edit_rotate)

    /**
     * halfButtonPx is both the padding added on each side in onMeasure and the inset of
     * borderRect.
     */
    protected val buttonSizePx: Int = SizeUtils.dp2px(BUTTON_SIZE_DP)
    protected val halfButtonPx: Int = buttonSizePx / 2

    data class MeasureResult(val contentWidth: Int, val contentHeight: Int)

    protected val borderRect = RectF()

    /**
     * newDrawable gives a separate instance, so drawableToBitmap's setBounds does not touch the
     * drawable loaded above; the bitmap is rasterised once on first draw and then reused.
     */
    private val closeButtonBitmap: Bitmap? by lazy {
        closeButtonDrawable?.constantState?.newDrawable()?.let { drawableToBitmap(it, buttonSizePx) }
    }

    private val rotateButtonBitmap: Bitmap? by lazy {
        rotateButtonDrawable?.constantState?.newDrawable()?.let { drawableToBitmap(it, buttonSizePx) }
    }

    /**
     * Rasterises the drawable into a square ARGB bitmap of the given edge length.
     */
    private fun drawableToBitmap(drawable: android.graphics.drawable.Drawable, size: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, size, size)
        drawable.draw(canvas)
        return bitmap
    }

    private val buttonShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val buttonBitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    private val buttonDstRect = RectF()

    /**
     * Maximum total movement between DOWN and UP for the gesture to still count as a label click.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var isClosePressed = false
    private var isRotateButtonMode = false
    private var lastRawX = 0f
    private var lastRawY = 0f
    private var lastRotateButtonAngle = 0f
    private var rotateButtonInitialDist = 0f

    /**
     * Pointer ids rather than indices are stored, because indices shift when other pointers go
     * down or up.
     */
    private var primaryPointerId = MotionEvent.INVALID_POINTER_ID
    private var secondaryPointerId = MotionEvent.INVALID_POINTER_ID

    /**
     * Start values taken at the second finger's ACTION_POINTER_DOWN; scaleStartValue is also
     * reused as the base scale of rotate-button drags.
     */
    private var initialDistance = 0f
    private var scaleStartValue = 1f
    private var initialAngle = 0f
    private var rotationStartValue = 0f

    /**
     * Shared guard for both the two-finger span and the rotate-button distance from the centre.
     */
    private val minPointerDistance = MIN_POINTER_DISTANCE_DP * density

    /**
     * 跳过当前 MOVE 的平移增量。
     * 在设置 rawX/rawY 的事件之后的第一个 MOVE 设为false 防止跳变。
     */
    private var skipNextPan = false

    /**
     * Screen position used as the pivot for rotate-button drags, taken from getLocationOnScreen
     * plus half the view size once at DOWN, so it does not follow the view while it rotates.
     */
    private var rotationCenterScreenX = 0f
    private var rotationCenterScreenY = 0f

    /**
     * True during a two-finger gesture or a rotate-button drag; onDraw hides the buttons while it
     * holds.
     */
    private val isTransforming: Boolean
        get() = secondaryPointerId != MotionEvent.INVALID_POINTER_ID || isRotateButtonMode

    var onCloseListener: (() -> Unit)? = null
    var onLabelClickListener: (() -> Unit)? = null

    /**
     * The buttons and their shadows can reach past the view bounds (the shadow radius exceeds half
     * a button, and the inverse scale enlarges them when contentScale < 1), so clipping is turned
     * off on the parent and grandparent.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 允许按钮超出 View 边界绘制
        (parent as? ViewGroup)?.let { firstParent ->
            firstParent.clipChildren = false
            (firstParent.parent as? ViewGroup)?.clipChildren = false
        }
    }

    /**
     * Receives the width from the measure spec and returns the content size only; the button
     * padding is added by onMeasure.
     */
    abstract fun onMeasureLabel(availableWidth: Int): MeasureResult

    abstract fun onDrawLabel(canvas: Canvas)

    /**
     * Optional hook called from the typeface setter.
     */
    protected open fun onTypefaceChanged(typeface: Typeface?) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Keeps an empty label at zero size, so it takes no space and cannot be touched.
        if (text.isEmpty()) {
            setMeasuredDimension(0, 0)
            return
        }

        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)

        val result = onMeasureLabel(maxWidth)
        // Example: content 200×80 with halfButtonPx 36 gives a 272×152 view.
        setMeasuredDimension(
            result.contentWidth + halfButtonPx * 2,
            result.contentHeight + halfButtonPx * 2
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // With w = 272 and halfButtonPx 36 the border spans x 36..236, so each corner is the
        // centre of a button.
        borderRect.set(
            halfButtonPx.toFloat(),
            halfButtonPx.toFloat(),
            (w - halfButtonPx).toFloat(),
            (h - halfButtonPx).toFloat()
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (text.isEmpty()) return

        onDrawLabel(canvas)

        // 仅编辑模式画白框
        if (viewState == STATE_EDITABLE) {
            canvas.drawRect(borderRect, borderPaint)

            // Buttons are hidden while a transform is in progress and reappear after the redraw on
            // UP or CANCEL.
            if (!isTransforming) {
                drawButtonsAtOriginalSize(canvas)
            }
        }
    }

    /**
     * Close button on the top-left corner, rotate button on the bottom-right, matching the hit
     * tests below.
     */
    private fun drawButtonsAtOriginalSize(canvas: Canvas) {
        drawButtonWithShadow(canvas, closeButtonBitmap, borderRect.left, borderRect.top)
        drawButtonWithShadow(canvas, rotateButtonBitmap, borderRect.right, borderRect.bottom)
    }

    /**
     * Draws a soft shadow and then the bitmap, both centred on (cx, cy); a null bitmap draws
     * nothing.
     */
    private fun drawButtonWithShadow(canvas: Canvas, bitmap: Bitmap?, cx: Float, cy: Float) {
        bitmap ?: return

        canvas.save()
        canvas.translate(cx, cy)

        // 抵消自身的 scaleX/scaleY，按钮显示为原始大小
        val inverseScale = 1f / contentScale
        // Example: contentScale 2 gives inverse 0.5, so the button keeps its on-screen size while
        // the view is doubled.
        canvas.scale(inverseScale, inverseScale)

        // Shadow reaches 4dp past the button edge and is shifted 1.5dp down.
        val shadowRadius = halfButtonPx + 4f * density
        val offsetY = 1.5f * density
        // A new gradient is built on every call because it depends on the radius; it is cleared
        // after drawing.
        buttonShadowPaint.shader = RadialGradient(
            0f, offsetY, shadowRadius,
            intArrayOf(0x4D000000, 0x00000000),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        canvas.drawCircle(0f, offsetY, shadowRadius, buttonShadowPaint)
        buttonShadowPaint.shader = null

        // Bitmap area is one button wide, centred on the translated origin.
        buttonDstRect.set(
            -halfButtonPx.toFloat(),
            -halfButtonPx.toFloat(),
            halfButtonPx.toFloat(),
            halfButtonPx.toFloat()
        )
        canvas.drawBitmap(bitmap, null, buttonDstRect, buttonBitmapPaint)

        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        when (event.actionMasked) {
            // DOWN resets all per-gesture state, so nothing from an earlier gesture carries over.
            MotionEvent.ACTION_DOWN -> {
                primaryPointerId = event.getPointerId(0)
                secondaryPointerId = MotionEvent.INVALID_POINTER_ID
                lastRawX = event.rawX
                lastRawY = event.rawY
                downRawX = event.rawX
                downRawY = event.rawY
                skipNextPan = false

                // Buttons are hit-tested only in editable state; a close hit returns early, so no
                // rotate mode or pan base is set for it.
                if (viewState == STATE_EDITABLE) {
                    if (isInCloseButton(x, y)) {
                        isClosePressed = true
                        return true
                    }
                    // The rotate button works in raw screen coordinates around a cached pivot,
                    // since local coordinates turn with the view itself.
                    if (isInRotateButton(x, y)) {
                        isRotateButtonMode = true
                        cacheRotationCenter()
                        lastRotateButtonAngle = angleFromScreenPoint(event.rawX, event.rawY)
                        rotateButtonInitialDist = distanceFromCenter(event.rawX, event.rawY)
                        scaleStartValue = contentScale
                        invalidate()
                    }
                }
                return true
            }

            // A second finger cancels a pending close press, so a later UP on the close button
            // does not fire onCloseListener.
            MotionEvent.ACTION_POINTER_DOWN -> {
                isClosePressed = false
                // Only the first extra pointer is tracked; a third finger changes nothing here
                // except setting skipNextPan.
                if (secondaryPointerId == MotionEvent.INVALID_POINTER_ID) {
                    secondaryPointerId = event.getPointerId(event.actionIndex)
                    val p1Idx = event.findPointerIndex(primaryPointerId)
                    val p2Idx = event.findPointerIndex(secondaryPointerId)
                    if (p1Idx >= 0 && p2Idx >= 0) {
                        initialDistance = pointerDistance(event, p1Idx, p2Idx)
                        scaleStartValue = contentScale
                        initialAngle = pointerAngle(event, p1Idx, p2Idx)
                        rotationStartValue = rotation
                    }
                    invalidate()
                }
                // 跳过下一帧 MOVE 的位移更新，避免双指落下/抬起时坐标跳变
                skipNextPan = true
                return true
            }

            // Precedence: a close press swallows all moves, then a second pointer, then
            // rotate-button mode, and otherwise a pan.
            MotionEvent.ACTION_MOVE -> {
                if (isClosePressed) return true

                if (secondaryPointerId != MotionEvent.INVALID_POINTER_ID) {
                    // 双指变换（捏合缩放 + 双指旋转）
                    handleTwoFingerTransform(event)
                } else if (isRotateButtonMode) {
                    if (skipNextPan) {
                        // 手指变化后的第一帧：以当前剩余手指重新取基准
                        skipNextPan = false
                        lastRotateButtonAngle = angleFromScreenPoint(event.rawX, event.rawY)
                        rotateButtonInitialDist = distanceFromCenter(event.rawX, event.rawY)
                        scaleStartValue = contentScale
                    } else {
                        // 旋转按钮单指旋转/缩放
                        handleRotateButtonSingle(event)
                    }
                } else {
                    if (skipNextPan) {
                        // 跳过此次平移，仅更新基准点
                        skipNextPan = false
                    } else {
                        // 单指平移（位移由 delta 累加，不受 primaryPointerId 切换影响）
                        translationX += event.rawX - lastRawX
                        translationY += event.rawY - lastRawY
                    }
                    // The base is updated even on a skipped move, so the next delta is measured
                    // from the remaining finger's position.
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                }
                return true
            }

            // If neither tracked pointer lifted, only skipNextPan is set and two-finger tracking
            // goes on.
            MotionEvent.ACTION_POINTER_UP -> {
                val liftedId = event.getPointerId(event.actionIndex)
                if (liftedId == secondaryPointerId) {
                    // 抬起的是第2根手指
                    secondaryPointerId = MotionEvent.INVALID_POINTER_ID
                } else if (liftedId == primaryPointerId) {
                    // 抬起的是第1根手指，用第2根手指接管
                    primaryPointerId = secondaryPointerId
                    secondaryPointerId = MotionEvent.INVALID_POINTER_ID
                    // 同步旋转按钮缓存，避免下次 MOVE 角度突变
                    if (isRotateButtonMode) {
                        lastRotateButtonAngle = angleFromScreenPoint(event.rawX, event.rawY)
                        rotateButtonInitialDist = distanceFromCenter(event.rawX, event.rawY)
                        scaleStartValue = contentScale
                    }
                }

                invalidate()
                // 跳过下一帧 MOVE 的位移更新，切换手指边界不产生跳变
                skipNextPan = true
                return true
            }

            // Read before the flags are reset, since the close and click decisions below depend on
            // the gesture's mode.
            MotionEvent.ACTION_UP -> {
                val wasClosePressed = isClosePressed
                val wasRotateMode = isRotateButtonMode

                if (wasClosePressed) {
                    isClosePressed = false
                    if (isInCloseButton(x, y)) onCloseListener?.invoke()
                }

                isRotateButtonMode = false
                primaryPointerId = MotionEvent.INVALID_POINTER_ID
                secondaryPointerId = MotionEvent.INVALID_POINTER_ID
                skipNextPan = false
                invalidate()

                // A click needs a gesture that was neither a close press nor a rotate drag and
                // moved no more than touchSlop in total, e.g. a 5px drift with a slop of 8px.
                if (!wasClosePressed && !wasRotateMode) {
                    val dist = Math.hypot(
                        (event.rawX - downRawX).toDouble(),
                        (event.rawY - downRawY).toDouble()
                    ).toFloat()
                    if (dist <= touchSlop) onLabelClickListener?.invoke()
                }
                return true
            }

            // Clears the same state as UP but fires no listener.
            MotionEvent.ACTION_CANCEL -> {
                isClosePressed = false
                isRotateButtonMode = false
                primaryPointerId = MotionEvent.INVALID_POINTER_ID
                secondaryPointerId = MotionEvent.INVALID_POINTER_ID
                skipNextPan = false
                invalidate()
                return true
            }
        }

        return true
    }

    /**
     * Needs both tracked pointers present in the event; otherwise the move is ignored.
     */
    private fun handleTwoFingerTransform(event: MotionEvent) {
        val p1Idx = event.findPointerIndex(primaryPointerId)
        val p2Idx = event.findPointerIndex(secondaryPointerId)
        if (p1Idx < 0 || p2Idx < 0) return
        // 手指间距过近时跳过几何计算，避免 atan2 角度剧烈抖动导致内容文字旋转跳变
        if (initialDistance <= minPointerDistance) return

        // Local event coordinates shrink with the view's scale, so contentScale × local span
        // equals the screen span; e.g. start 1.0 with span 200, fingers now 300px apart at scale
        // 1.2 read 250 locally, and 1.2 × 250 / 200 = 1.5 = 300 / 200.
        val newDistance = pointerDistance(event, p1Idx, p2Idx)
        if (newDistance <= minPointerDistance) return

        // 等比缩放（两轴同步）
        contentScale = (contentScale * newDistance / initialDistance).coerceIn(MIN_SCALE, MAX_SCALE)

        // 旋转（围绕视图中心）
        val newAngle = pointerAngle(event, p1Idx, p2Idx)
        // Local pointer angles are offset by the view's current rotation, so the rotation is added
        // back on both sides to compare screen angles.
        var deltaAngle = (newAngle + rotation) - (initialAngle + rotationStartValue)

        // Wraps into −180..180, e.g. 350 → −10, so crossing the atan2 seam does not spin the view.
        if (deltaAngle > 180f) deltaAngle -= 360f
        if (deltaAngle < -180f) deltaAngle += 360f

        val newRotation = rotationStartValue + deltaAngle
        // Keeps one decimal, e.g. 12.34 → 12.3, and writes only on a real change.
        val roundedRotation = Math.round(newRotation * 10) / 10f
        if (rotation != roundedRotation) rotation = roundedRotation
    }

    /**
     * Rotation is applied incrementally from the previous move, while scale is taken against the
     * distance recorded at DOWN or at the last finger change.
     */
    private fun handleRotateButtonSingle(event: MotionEvent) {
        val currentAngle = angleFromScreenPoint(event.rawX, event.rawY)
        // Example: last 170°, current −175° gives −345, wrapped to +15.
        var delta = currentAngle - lastRotateButtonAngle
        if (delta > 180f) delta -= 360f
        if (delta < -180f) delta += 360f

        val newRotation = rotation + delta
        val roundedRotation = Math.round(newRotation * 10) / 10f
        if (rotation != roundedRotation) rotation = roundedRotation
        lastRotateButtonAngle = currentAngle

        // Example: start scale 1.0 at 100px from the pivot, now 150px away, gives 1.5, clamped to
        // 0.5..3.0.
        val curDist = distanceFromCenter(event.rawX, event.rawY)
        if (rotateButtonInitialDist > minPointerDistance && curDist > minPointerDistance) {
            contentScale = (scaleStartValue * (curDist / rotateButtonInitialDist))
                .coerceIn(MIN_SCALE, MAX_SCALE)
        }
    }

    private fun isInCloseButton(x: Float, y: Float): Boolean {
        // Local coordinates shrink with scale while the button keeps its screen size, e.g.
        // halfButtonPx 36 at scale 2 gives 18 local px, which is 36 screen px; the hit area is a
        // square, not a circle.
        val threshold = halfButtonPx / contentScale
        return diff(x, borderRect.left) <= threshold && diff(y, borderRect.top) <= threshold
    }

    private fun isInRotateButton(x: Float, y: Float): Boolean {
        val threshold = halfButtonPx / contentScale
        return diff(x, borderRect.right) <= threshold && diff(y, borderRect.bottom) <= threshold
    }

    /**
     * Must run before angleFromScreenPoint and distanceFromCenter, which both read the cached
     * pivot.
     */
    private fun cacheRotationCenter() {
        val loc = IntArray(2)
        getLocationOnScreen(loc)
        rotationCenterScreenX = loc[0] + width / 2f
        rotationCenterScreenY = loc[1] + height / 2f
    }

    /**
     * Distance of a raw screen point from the cached pivot.
     */
    private fun distanceFromCenter(rawX: Float, rawY: Float): Float =
        Math.hypot((rawX - rotationCenterScreenX).toDouble(), (rawY - rotationCenterScreenY).toDouble()).toFloat()

    private fun pointerDistance(event: MotionEvent, idx0: Int, idx1: Int): Float {
        val dx = event.getX(idx1) - event.getX(idx0)
        val dy = event.getY(idx1) - event.getY(idx0)
        return Math.hypot(dx.toDouble(), dy.toDouble()).toFloat()
    }

    /**
     * Angle in degrees in −180..180 of the line from the first pointer to the second, in the
     * view's local coordinates.
     */
    private fun pointerAngle(event: MotionEvent, idx0: Int, idx1: Int): Float {
        val dx = event.getX(idx1) - event.getX(idx0)
        val dy = event.getY(idx1) - event.getY(idx0)
        return Math.toDegrees(Math.atan2(dy.toDouble(), dx.toDouble())).toFloat()
    }

    /**
     * Angle in degrees in −180..180 of a raw screen point around the cached pivot.
     */
    private fun angleFromScreenPoint(rawX: Float, rawY: Float): Float =
        Math.toDegrees(
            Math.atan2(
                (rawY - rotationCenterScreenY).toDouble(),
                (rawX - rotationCenterScreenX).toDouble()
            )
        ).toFloat()

    /**
     * Absolute difference of the two values.
     */
    private fun diff(a: Float, b: Float) = if (a > b) a - b else b - a
}
