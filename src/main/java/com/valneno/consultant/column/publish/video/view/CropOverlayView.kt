/*
 * Shows a bitmap behind a fixed 3:4 crop frame that the user pans and pinch-zooms, then cuts out
 * the bitmap pixels that lie inside the frame. Measurement places the frame and builds the dimming
 * path, and once a bitmap and a size are both known the image is fitted to cover the frame.
 * Gestures then move imageRect and change currentScale, keeping the image over the whole frame.
 * Drawing and getCroppedBitmap both map bitmap pixels to view space through currentScale and
 * imageRect's top-left corner. An optional blurred backdrop is built on a worker thread, handed
 * back through a main-thread Handler, and drawn around the frame once ready.
 */
package com.valneno.consultant.column.publish.video.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.core.graphics.withClip

import com.blankj.utilcode.util.SizeUtils
import com.open.qskit.extension.dp2px

class CropOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 填充图片的paint
    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    // 遮罩paint
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = MASK_COLOR.toInt()
        style = Paint.Style.FILL
    }

    // 角标paint
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = CORNER_COLOR
        style = Paint.Style.FILL
    }

    // 边框paint
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = CORNER_COLOR
        style = Paint.Style.STROKE
        strokeWidth = SizeUtils.dp2px(1f).toFloat()
    }

    // 图片和裁剪区域
    private var bitmap: Bitmap? = null
    /**
     * imageRect is the bitmap's on-screen bounds in view pixels; its size is kept equal to the
     * bitmap size times currentScale, which drawing and cropping rely on.
     */
    private var imageRect = RectF()
    /**
     * cropRect is the frame in view pixels, recomputed on every measure; it stays still while the
     * image moves under it.
     */
    private var cropRect = RectF()

    // 遮罩路径
    private val maskPath = Path()

    // 角标尺寸
    private val cornerMarkWidth = SizeUtils.dp2px(CORNER_MARK_WIDTH_DP).toFloat()
    private val cornerMarkLength = SizeUtils.dp2px(CORNER_MARK_LENGTH_DP).toFloat()

    // 边缘标记尺寸
    private val edgeMarkWidth = SizeUtils.dp2px(EDGE_MARK_WIDTH_DP).toFloat()
    private val edgeMarkLength = SizeUtils.dp2px(EDGE_MARK_LENGTH_DP).toFloat()

    // 裁剪框边距
    private val marginPx = dp2px(20).toFloat()
    private val maxWidthPx = dp2px(380).toFloat()

    // 缩放相关
    private var currentScale = 1f
    /**
     * Cleared by setBitmap and set once the image has been fitted, so onMeasure fits a new bitmap
     * only once and not on every layout pass.
     */
    private var isInitialized = false

    // smallestScreenWidthDp >= 600 视为“大屏”
    private val isTablet: Boolean by lazy {
        // Read once on first use, so a later configuration change is not seen by this instance.
        context.resources.configuration.smallestScreenWidthDp >= 600
    }

    // 手势检测器
    private val gestureDetector: GestureDetector
    private val scaleGestureDetector: ScaleGestureDetector
    // 模糊蒙层（延迟展示）
    private var blurredBitmap: Bitmap? = null
    /**
     * blurMaskEnabled switches onDraw to the blurred-backdrop branch; blurMaskPending records a
     * request made while no bitmap was set, and setBitmap consumes it.
     */
    private var blurMaskEnabled: Boolean = false
    private var blurMaskPending: Boolean = false
    private val blurImagePaint = Paint(Paint.FILTER_BITMAP_FLAG)
    /**
     * Bound to the main looper, so both the delayed request and the worker thread's result change
     * view state on the UI thread.
     */
    private val blurMaskHandler = Handler(Looper.getMainLooper())
    private val blurMaskRunnable = Runnable { enableBlurMask() }

    // 绘制图片用的矩阵
    private val mDrawMatrix = Matrix()

    companion object {
        // 宽:高 = 3:4
        private const val ASPECT_RATIO_WIDTH = 3f
        private const val ASPECT_RATIO_HEIGHT = 4f

        // 颜色
        private const val MASK_COLOR = 0x66000000
        private const val CORNER_COLOR = Color.WHITE

        // 角标尺寸
        private const val CORNER_MARK_LENGTH_DP = 15f
        private const val CORNER_MARK_WIDTH_DP = 2f

        // 边缘标记
        private const val EDGE_MARK_LENGTH_DP = 30f  // 比角标更长
        private const val EDGE_MARK_WIDTH_DP = 2f

        // 最大缩放
        private const val MAX_SCALE = 5f

        private const val BLUR_MASK_DELAY_MS = 2500L
        private const val BLUR_BOX_RADIUS = 2
        private const val BLUR_DOWNSCALE_MAX_DIMENSION = 128
    }


    init {
        // 手势检测器
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // The scroll distances are the previous position minus the current one, hence the
                // negation to move the image with the finger.
                translateImage(-distanceX, -distanceY)
                return true
            }
        })

        // 缩放检测器
        scaleGestureDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val scaleFactor = detector.scaleFactor
                scaleImage(scaleFactor, detector.focusX, detector.focusY)
                return true
            }
        })
    }

    /**
     * The frame is recomputed on every measure, but the image is fitted only the first time a
     * bitmap and a measured size both exist; if setBitmap ran first, the fit happens here.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateCropRect()
        if (!isInitialized && bitmap != null) {
            initImageRect()
            isInitialized = true
        }
    }

    fun setBitmap(bitmap: Bitmap) {
        // Replacing the bitmap drops the old blurred copy, since it was built from the old pixels,
        // and turns the backdrop off until a new blur is ready.
        this.bitmap = bitmap
        blurredBitmap?.recycle()
        blurredBitmap = null
        blurMaskEnabled = false

        // 重置初始化标志
        isInitialized = false

        // 如果View已经测量完成，立即初始化
        if (measuredWidth > 0 && measuredHeight > 0) {
            // Fits now only when a size is known, because initImageRect needs cropRect from a
            // measured view; otherwise onMeasure does it.
            initImageRect()
            isInitialized = true
        }

        // Honors an enableBlurMask call that arrived while no bitmap was set.
        if (blurMaskPending) {
            blurMaskPending = false
            enableBlurMask()
        }

        invalidate()
    }

    fun scheduleBlurMask() {
        // Turns the blur on after BLUR_MASK_DELAY_MS on the main thread unless
        // removeBlurMaskCallbacks runs first.
        blurMaskHandler.postDelayed(blurMaskRunnable, BLUR_MASK_DELAY_MS)
    }

    fun removeBlurMaskCallbacks() {
        // Cancels only a pending delayed request; a blur that is already on stays on.
        blurMaskHandler.removeCallbacks(blurMaskRunnable)
    }

    /**
     * With no bitmap it marks the request pending; with a cached blurred copy it just turns the
     * mask on; otherwise it blurs on a new thread and turns the mask on when the result is posted
     * back.
     */
    fun enableBlurMask() {
        if (blurMaskEnabled) return
        val sourceBitmap = bitmap

        if (sourceBitmap == null) {
            blurMaskPending = true
            return
        }

        if (blurredBitmap != null) {
            blurMaskEnabled = true
            invalidate()
            return
        }

        Thread {
            val resultBitmap = createBlurredBitmap(sourceBitmap)
            blurMaskHandler.post {
                // The identity check drops the result if setBitmap swapped the bitmap while the
                // blur ran, so a blur of old pixels is never drawn under a new image.
                if (resultBitmap != null && bitmap === sourceBitmap) {
                    blurredBitmap = resultBitmap
                    blurMaskEnabled = true
                    invalidate()
                }
            }
        }.start()
    }

    private fun createBlurredBitmap(source: Bitmap): Bitmap? {
        return try {
            val maxDimension = maxOf(source.width, source.height).toFloat()
            // Shrinks so the longer side becomes 128 px before blurring, which keeps the box blur
            // cheap; e.g. 4000x3000 gives scale 31.25 and a 128x96 copy. onDraw stretches the
            // small copy back up, which softens it further.
            val scale = maxDimension / BLUR_DOWNSCALE_MAX_DIMENSION
            val scaledWidth = (source.width / scale).toInt().coerceAtLeast(1)
            val scaledHeight = (source.height / scale).toInt().coerceAtLeast(1)
            val scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true)
            applyBoxBlur(scaled, BLUR_BOX_RADIUS)
        } catch (e: Exception) {
            // Any failure while scaling or blurring yields null, and enableBlurMask then leaves
            // the mask off.
            null
        }
    }

    /**
     * Separable box blur: a horizontal pass into temp, then a vertical pass from temp back into
     * pixels, each averaging 2*radius+1 samples per channel. Samples past an edge are clamped to
     * the edge pixel, so borders repeat and do not fade to transparent.
     */
    private fun applyBoxBlur(source: Bitmap, radius: Int): Bitmap {
        val width = source.width
        val height = source.height
        if (width <= 0 || height <= 0) return source
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        val temp = IntArray(width * height)
        // With radius 2 each output averages 5 samples per pass; a channel sum reaches at most
        // 5*255, well inside Int.
        val diameter = (radius * 2 + 1).toFloat()

        for (y in 0 until height) {
            for (x in 0 until width) {
                var a = 0
                var r = 0
                var g = 0
                var b = 0
                for (offset in -radius..radius) {
                    // At x = 0 the offsets -2 and -1 both read column 0.
                    val nx = (x + offset).coerceIn(0, width - 1)
                    val pixel = pixels[y * width + nx]
                    a += (pixel shr 24) and 0xFF
                    r += (pixel shr 16) and 0xFF
                    g += (pixel shr 8) and 0xFF
                    b += pixel and 0xFF
                }
                // Truncating each average keeps it in 0..255, so the shifts below cannot spill
                // into a neighbouring channel.
                val avgA = (a / diameter).toInt()
                val avgR = (r / diameter).toInt()
                val avgG = (g / diameter).toInt()
                val avgB = (b / diameter).toInt()
                temp[y * width + x] = (avgA shl 24) or (avgR shl 16) or (avgG shl 8) or avgB
            }
        }

        // Reads the horizontal result, so the two passes together give a 5x5 box average.
        for (y in 0 until height) {
            for (x in 0 until width) {
                var a = 0
                var r = 0
                var g = 0
                var b = 0
                for (offset in -radius..radius) {
                    val ny = (y + offset).coerceIn(0, height - 1)
                    val idx = ny * width + x
                    val pixel = temp[idx]
                    a += (pixel shr 24) and 0xFF
                    r += (pixel shr 16) and 0xFF
                    g += (pixel shr 8) and 0xFF
                    b += pixel and 0xFF
                }
                val avgA = (a / diameter).toInt()
                val avgR = (r / diameter).toInt()
                val avgG = (g / diameter).toInt()
                val avgB = (b / diameter).toInt()
                pixels[y * width + x] = (avgA shl 24) or (avgR shl 16) or (avgG shl 8) or avgB
            }
        }

        // The result goes into a new ARGB_8888 bitmap; the scaled input is left as it was.
        val blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        blurred.setPixels(pixels, 0, width, 0, 0, width, height)
        return blurred
    }

    private fun updateCropRect() {
        val w = measuredWidth.toFloat()
        val h = measuredHeight.toFloat()

        // Before the first measure there is no size to lay out against, so cropRect keeps its old
        // value.
        if (w <= 0 || h <= 0) return

        // 裁剪框宽度：平板取 60%，手机取去掉两侧边距后的宽度且不超过最大宽度
        val cropWidth = if (isTablet) w * 0.6f else (w - 2 * marginPx).coerceAtMost(maxWidthPx)
        val cropHeight = cropWidth * (ASPECT_RATIO_HEIGHT / ASPECT_RATIO_WIDTH)

        // 裁剪框居中偏上
        val left = (w - cropWidth) / 2f
        // Centered horizontally, then lifted 30dp above vertical center; top goes negative if the
        // view is shorter than the frame plus that lift.
        val top = (h - cropHeight) / 2f - SizeUtils.dp2px(30f) // 上移 30dp

        cropRect.set(left, top, left + cropWidth, top + cropHeight)

        // The mask path depends on cropRect and the view size, so it is rebuilt after every frame
        // change.
        updateMaskPath()
    }

    /**
     * Picks the smallest scale at which the image covers the frame and centers it on the frame.
     * Example: a 4000x3000 bitmap (ratio 1.33) in a 960x1280 frame (ratio 0.75) is wider, so its
     * height fills 1280, its width becomes 1706.7 and currentScale 0.4267; it overhangs the frame
     * by 373.3 px on each side.
     */
    private fun initImageRect() {
        val bmp = bitmap ?: return
        val bmpWidth = bmp.width.toFloat()
        val bmpHeight = bmp.height.toFloat()

        // 计算图片显示区域，使裁剪区域能完全填充
        val bmpRatio = bmpWidth / bmpHeight
        val cropRatio = cropRect.width() / cropRect.height()

        val displayWidth: Float
        val displayHeight: Float

        // 图片比裁剪框更宽，以高度为基准
        if (bmpRatio > cropRatio) {
            displayHeight = cropRect.height()
            displayWidth = displayHeight * bmpRatio
        } else {
            // 图片比裁剪框更高，以宽度为基准
            displayWidth = cropRect.width()
            displayHeight = displayWidth / bmpRatio
        }

        // Equals displayHeight / bmpHeight too, since the aspect ratio is kept, and matches the
        // minimum scale scaleImage allows.
        currentScale = displayWidth / bmpWidth

        // 居中显示
        val left = cropRect.centerX() - displayWidth / 2f
        val top = cropRect.centerY() - displayHeight / 2f

        imageRect.set(left, top, left + displayWidth, top + displayHeight)
        invalidate()
    }

    private fun updateMaskPath() {
        maskPath.reset()
        maskPath.addRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), Path.Direction.CW)
        maskPath.addRect(cropRect, Path.Direction.CW)
        // Under even-odd fill the frame area is covered twice and so left out; filling the path
        // dims only what lies outside the frame.
        maskPath.fillType = Path.FillType.EVEN_ODD
    }

    /**
     * Every event goes to both detectors, the scale detector first, and is always consumed so the
     * view keeps receiving the rest of the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleGestureDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    /**
     * Moves the image by the scroll delta, then snaps any edge that would pull inside the frame
     * back onto the frame edge; e.g. a left edge moved to 70 with the frame at 60 is set back to
     * 60. Because the image is never smaller than the frame, snapping one side cannot expose the
     * opposite side.
     */
    private fun translateImage(dx: Float, dy: Float) {
        if (bitmap == null) return

        var newLeft = imageRect.left + dx
        var newTop = imageRect.top + dy
        var newRight = imageRect.right + dx
        var newBottom = imageRect.bottom + dy

        // 限制移动范围，图片需始终覆盖裁剪区域
        if (newLeft > cropRect.left) {
            newLeft = cropRect.left
            newRight = newLeft + imageRect.width()
        }
        if (newRight < cropRect.right) {
            newRight = cropRect.right
            newLeft = newRight - imageRect.width()
        }
        if (newTop > cropRect.top) {
            newTop = cropRect.top
            newBottom = newTop + imageRect.height()
        }
        if (newBottom < cropRect.bottom) {
            newBottom = cropRect.bottom
            newTop = newBottom - imageRect.height()
        }

        imageRect.set(newLeft, newTop, newRight, newBottom)
        invalidate()
    }

    private fun scaleImage(scaleFactor: Float, focusX: Float, focusY: Float) {
        val bmp = bitmap ?: return

        val minScaleX = cropRect.width() / bmp.width
        val minScaleY = cropRect.height() / bmp.height
        // The larger ratio is the smallest scale at which both dimensions still cover the frame;
        // for 4000x3000 in 960x1280 it is max(0.24, 0.4267) = 0.4267, so zooming out stops at the
        // initial fit. The upper bound is MAX_SCALE.
        val minScale = maxOf(minScaleX, minScaleY)

        // 计算新的缩放值
        val newScale = (currentScale * scaleFactor).coerceIn(minScale, MAX_SCALE)

        // 计算新的图片尺寸
        val newWidth = bmp.width * newScale
        val newHeight = bmp.height * newScale

        // 计算焦点在图片中的相对位置
        val focusRatioX = (focusX - imageRect.left) / imageRect.width()
        // The focus point's fraction across the current image, e.g. 0.5 at its center, is reused
        // for the new size so the content under the fingers stays put.
        val focusRatioY = (focusY - imageRect.top) / imageRect.height()

        // 计算新的位置
        var newLeft = focusX - focusRatioX * newWidth
        var newTop = focusY - focusRatioY * newHeight
        var newRight = newLeft + newWidth
        var newBottom = newTop + newHeight

        // 确保图片覆盖裁剪区域
        if (newLeft > cropRect.left) {
            // Same clamping as translateImage, applied after resizing, so zooming out near an edge
            // slides the image back over the frame.
            newLeft = cropRect.left
            newRight = newLeft + newWidth
        }
        if (newRight < cropRect.right) {
            newRight = cropRect.right
            newLeft = newRight - newWidth
        }
        if (newTop > cropRect.top) {
            newTop = cropRect.top
            newBottom = newTop + newHeight
        }
        if (newBottom < cropRect.bottom) {
            newBottom = cropRect.bottom
            newTop = newBottom - newHeight
        }

        // Scale and rect change together, keeping imageRect's size equal to bitmap size times
        // currentScale.
        currentScale = newScale
        imageRect.set(newLeft, newTop, newRight, newBottom)
        invalidate()
    }

    /**
     * Without blur the sharp image is drawn whole and the outside is dimmed with maskPath. With
     * blur the backdrop, the dimming and a sharp copy clipped to the frame are drawn in that
     * order, so only the frame shows full detail. Border and marks go on top in both cases.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val bmp = bitmap
        val blurBmp = blurredBitmap

        if (blurMaskEnabled && blurBmp != null && bmp != null) {
            val saved = canvas.save()
            try {
                // Ratio of source pixels to blurred pixels; multiplied by currentScale it sizes
                // the backdrop to match imageRect. Example: 4000 over 128 gives 31.25, and with
                // currentScale 0.4267 each blurred pixel covers about 13.3 view pixels.
                val scaleX = bmp.width.toFloat() / blurBmp.width
                val blurScale = currentScale * scaleX
                mDrawMatrix.setScale(blurScale, blurScale)
                mDrawMatrix.postTranslate(imageRect.left, imageRect.top)
                canvas.drawBitmap(blurBmp, mDrawMatrix, blurImagePaint)
            } finally {
                canvas.restoreToCount(saved)
            }

            // Clipping to maskPath limits the dim fill to outside the frame, the same area the
            // other branch fills with drawPath.
            canvas.withClip(maskPath) {
                drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
            }

            // Sharp pixels are kept to the frame so the blurred backdrop stays visible around it.
            canvas.withClip(cropRect) {
                mDrawMatrix.setScale(currentScale, currentScale)
                mDrawMatrix.postTranslate(imageRect.left, imageRect.top)
                drawBitmap(bmp, mDrawMatrix, imagePaint)
            }
        } else {
            bmp?.let {
                mDrawMatrix.setScale(currentScale, currentScale)
                mDrawMatrix.postTranslate(imageRect.left, imageRect.top)
                canvas.drawBitmap(it, mDrawMatrix, imagePaint)
            }
            canvas.drawPath(maskPath, maskPaint)
        }

        // 绘制裁剪框边框
        canvas.drawRect(cropRect, borderPaint)

        // 绘制四角标记
        drawCornerMarks(canvas)

        // 绘制边缘标记
        drawEdgeMarks(canvas)
    }

    /**
     * Each corner is an L of two bars just outside the frame, cornerMarkLength long and
     * cornerMarkWidth thick, drawn beside the 1dp border; the two bars overlap in the outer corner
     * square.
     */
    private fun drawCornerMarks(canvas: Canvas) {
        val offset = cornerMarkWidth

        // 左上角
        canvas.drawRect(cropRect.left - offset, cropRect.top - offset,
            cropRect.left - offset + cornerMarkLength, cropRect.top, cornerPaint)
        canvas.drawRect(cropRect.left - offset, cropRect.top - offset,
            cropRect.left, cropRect.top - offset + cornerMarkLength, cornerPaint)

        // 右上角
        canvas.drawRect(cropRect.right + offset - cornerMarkLength, cropRect.top - offset,
            cropRect.right + offset, cropRect.top, cornerPaint)
        canvas.drawRect(cropRect.right, cropRect.top - offset,
            cropRect.right + offset, cropRect.top - offset + cornerMarkLength, cornerPaint)

        // 左下角
        canvas.drawRect(cropRect.left - offset, cropRect.bottom,
            cropRect.left - offset + cornerMarkLength, cropRect.bottom + offset, cornerPaint)
        canvas.drawRect(cropRect.left - offset, cropRect.bottom + offset - cornerMarkLength,
            cropRect.left, cropRect.bottom + offset, cornerPaint)

        // 右下角
        canvas.drawRect(cropRect.right + offset - cornerMarkLength, cropRect.bottom,
            cropRect.right + offset, cropRect.bottom + offset, cornerPaint)
        canvas.drawRect(cropRect.right, cropRect.bottom + offset - cornerMarkLength,
            cropRect.right + offset, cropRect.bottom + offset, cornerPaint)
    }

    /**
     * Bars edgeMarkLength long, centered on each side's midpoint and drawn edgeMarkWidth thick
     * just outside that frame edge.
     */
    private fun drawEdgeMarks(canvas: Canvas) {
        // 顶部中点 - 横向
        val centerTopX = cropRect.centerX()
        canvas.drawRect(centerTopX - edgeMarkLength / 2, cropRect.top - edgeMarkWidth,
            centerTopX + edgeMarkLength / 2, cropRect.top, cornerPaint)

        // 底部中点 - 横向
        val centerBottomX = cropRect.centerX()
        canvas.drawRect(centerBottomX - edgeMarkLength / 2, cropRect.bottom,
            centerBottomX + edgeMarkLength / 2, cropRect.bottom + edgeMarkWidth, cornerPaint)

        // 左侧中点 - 纵向
        val centerLeftY = cropRect.centerY()
        canvas.drawRect(cropRect.left - edgeMarkWidth, centerLeftY - edgeMarkLength / 2,
            cropRect.left, centerLeftY + edgeMarkLength / 2, cornerPaint)

        // 右侧中点 - 纵向
        val centerRightY = cropRect.centerY()
        canvas.drawRect(cropRect.right, centerRightY - edgeMarkLength / 2,
            cropRect.right + edgeMarkWidth, centerRightY + edgeMarkLength / 2, cornerPaint)
    }

    /**
     * Maps the frame from view pixels back to bitmap pixels by subtracting imageRect's origin and
     * dividing by currentScale. With the initImageRect example, frame left 60 and image left
     * -313.3 give left = 373.3 / 0.4267 ≈ 875 and a width of 960 / 0.4267 = 2250, so the result
     * covers columns 875..3125 and rows 0..3000.
     */
    fun getCroppedBitmap(): Bitmap? {
        val bmp = bitmap ?: return null

        // 计算裁剪区域在原始图片中的位置
        val left = (cropRect.left - imageRect.left) / currentScale
        val top = (cropRect.top - imageRect.top) / currentScale
        val right = (cropRect.right - imageRect.left) / currentScale
        val bottom = (cropRect.bottom - imageRect.top) / currentScale

        // 确保在有效范围内
        val validLeft = left.toInt().coerceIn(0, bmp.width)
        // Truncation and clamping keep each coordinate within the bitmap bounds despite float
        // rounding.
        val validTop = top.toInt().coerceIn(0, bmp.height)
        val validRight = right.toInt().coerceIn(0, bmp.width)
        val validBottom = bottom.toInt().coerceIn(0, bmp.height)

        // Copies that sub-region of the source, with width and height held to at least 1 pixel.
        return Bitmap.createBitmap(bmp, validLeft, validTop,
            (validRight - validLeft).coerceAtLeast(1),
            (validBottom - validTop).coerceAtLeast(1))
    }

}
