/*
 * Gives a host view rounded corners, an optional solid or dashed border, a shadow outline, and
 * backgrounds that switch between light and dark variants. The init block reads the QSSkinView XML
 * attributes, installs an outline provider, and then applies radius, border and background through
 * the same setters used at runtime. The radius setter keeps radiusArray and shouldUseRadiusArray
 * in step. The outline, the border path and the GradientDrawable corners all read those two
 * fields. The host view must forward dispatchDrawBefore, dispatchDrawAfter and the attach and
 * detach calls. The callback given to QSSkinViewHelper swaps border color and background by dark
 * mode.
 */
package com.open.qskit.skin.view

import android.annotation.SuppressLint
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.collection.SimpleArrayMap
import com.blankj.utilcode.util.ResourceUtils
import com.open.qskit.R
import com.qmuiteam.qmui.skin.QMUISkinManager
import kotlin.math.min

class QSSkinLayoutHelper(private val owner: View, attrs: AttributeSet?) :ISkinLayout {
    private val skinHelper: QSSkinViewHelper

    private var shadowAlpha: Float = 0.3f
    private var shadowColor: Int = 0xFF000000.toInt()

    private var borderWidth = 0
    private var borderColor: Int = 0
    /**
     * Light and dark backgrounds. The skin callback swaps them only when both are non-null.
     */
    private var backgroundLight: Drawable? = null
    private var backgroundDark: Drawable? = null
    private var borderColorLight = 0
    private var borderColorDark = 0
    private var dashPathEffect: DashPathEffect? = null
    private var borderPaint: Paint? = null
    /**
     * When true and borderWidth is positive, each background GradientDrawable gets a transparent
     * stroke as wide as the border.
     */
    private var hasBackgroundBorder = true
    /**
     * Corner radii in the order top-left, top-right, bottom-right, bottom-left.
     */
    private var radiusArray = FloatArray(4)
    /**
     * True when the corners differ. In that case the outline and the border are built from a Path
     * instead of a single round rect.
     */
    private var shouldUseRadiusArray = false
    /**
     * Reusable 8-entry buffer filled by buildRadiusRadii. Its contents are overwritten on every
     * call.
     */
    private var radiusRadii: FloatArray? = null
    /**
     * When true, the skin callback overwrites borderColor with borderColorLight or
     * borderColorDark.
     */
    private var useBorderColorSkin = false
    private var backgroundGradientOrientation = 0
    /**
     * Chooses whether dispatchDrawBefore or dispatchDrawAfter draws the border. When both hooks
     * are called, the border is drawn once.
     */
    private var drawBackgroundBorder = false

    /**
     * Single reusable Path shared by the outline provider and the border drawing. It is reset on
     * each buildPath call.
     */
    private var path: Path? = null

    /**
     * Maps the XML orientation index to a direction in 45-degree steps, so 6 gives LEFT_RIGHT. Any
     * index outside 0 to 7 falls back to TOP_BOTTOM.
     */
    private fun getOrientation(index: Int): GradientDrawable.Orientation {
        return when (index) {
            0 -> GradientDrawable.Orientation.TOP_BOTTOM
            1 -> GradientDrawable.Orientation.TR_BL
            2 -> GradientDrawable.Orientation.RIGHT_LEFT
            3 -> GradientDrawable.Orientation.BR_TL
            4 -> GradientDrawable.Orientation.BOTTOM_TOP
            5 -> GradientDrawable.Orientation.BL_TR
            6 -> GradientDrawable.Orientation.LEFT_RIGHT
            7 -> GradientDrawable.Orientation.TL_BR
            else -> GradientDrawable.Orientation.TOP_BOTTOM
        }
    }

    override fun setShadowAlpha(alpha: Float) {
        if (shadowAlpha == alpha) {
            return
        }
        shadowAlpha = alpha
        // getOutline reads shadowAlpha, so the outline must be recomputed for the new alpha to
        // show.
        invalidateOutline()
    }

    override fun setShadowColor(color: Int) {
        if (shadowColor == color) {
            return
        }
        shadowColor = color
        setShadowColorInner(color)
    }
    private fun setShadowColorInner(shadowColor: Int) {
        // Outline shadow colors exist only from API 28. On older devices the value is stored but
        // has no visible effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            owner.setOutlineAmbientShadowColor(shadowColor)
            owner.setOutlineSpotShadowColor(shadowColor)
        }
    }

    private fun invalidate() {
        owner.invalidate()
    }

    private fun invalidateOutline() {
        owner.invalidateOutline()
    }

    override fun setBorderWidth(width: Int) {
        if (borderWidth == width) {
            return
        }
        borderWidth = width
        invalidate()
    }

    override fun setBorderDashPath(width: Int, gap: Int) {
        // A width or gap of zero or less removes the dash, giving a solid border. The effect is
        // applied to the paint on the next border draw.
        dashPathEffect = if (width > 0 && gap > 0) {
            DashPathEffect(floatArrayOf(width.toFloat(), gap.toFloat()), 0f)
        } else {
            null
        }
        invalidate()
    }

    override fun setBorderColor(color: Int) {
        // Turns off skin colors so the dark-mode callback no longer overwrites this explicit
        // color.
        useBorderColorSkin = false
        borderColor = color
        invalidate()
    }

    override fun setSkinBorderColor(light: Int, dark: Int) {
        useBorderColorSkin = true
        borderColorLight = light
        borderColorDark = dark
        // The choice between the light and dark value is made in the callback passed to skinHelper
        // in init.
        skinHelper.changeSkinUI()
    }

    override fun setRadius(
        topLeftRadius: Float,
        topRightRadius: Float,
        bottomRightRadius: Float,
        bottomLeftRadius: Float
    ) {
        // Returns early when nothing changed, so repeated calls cost no invalidation or drawable
        // updates.
        if (radiusArray[0] == topLeftRadius &&
            radiusArray[1] == topRightRadius &&
            radiusArray[2] == bottomRightRadius &&
            radiusArray[3] == bottomLeftRadius
        ) {
            return
        }
        radiusArray[0] = topLeftRadius
        radiusArray[1] = topRightRadius
        radiusArray[2] = bottomRightRadius
        radiusArray[3] = bottomLeftRadius
        shouldUseRadiusArray = isShouldUseRadiusArray()
        // Clipping is on only for a uniform nonzero radius. For example, (8,8,8,8) clips,
        // (0,0,0,0) does not, and (8,0,8,0) switches to the path outline with clipping off.
        if (shouldUseRadiusArray) {
            owner.clipToOutline = false
        } else {
            owner.clipToOutline = radiusArray[0] != 0f
        }
        invalidate()
        invalidateOutline()

        // Both stored skin backgrounds are updated so that either one has the new corners when the
        // skin switches later.
        updateDrawableRadius(backgroundLight)
        updateDrawableRadius(backgroundDark)
        val currentBackground = owner.background
        if (currentBackground != backgroundLight && currentBackground != backgroundDark) {
            // 可能设置了如 start 等引用，如果被使用了圆角，希望也能设置进去
            updateDrawableRadius(currentBackground)
        }
    }

    /**
     * Compares every corner with the top-left one. Any difference means per-corner radii are
     * needed.
     */
    private fun isShouldUseRadiusArray(): Boolean {
        return radiusArray[0] != radiusArray[1] ||
                radiusArray[0] != radiusArray[2] ||
                radiusArray[0] != radiusArray[3]
    }

    private fun updateDrawableRadius(drawable: Drawable?) {
        if (drawable is GradientDrawable) {
            if (shouldUseRadiusArray) {
                // The copy gives the drawable its own array, because buildRadiusRadii returns the
                // shared radiusRadii buffer that later calls overwrite.
                drawable.cornerRadii = buildRadiusRadii().copyOf()
            } else {
                drawable.cornerRadius = radiusArray[0]
            }
            // The stroke color is transparent, so this only adds a stroke of borderWidth to the
            // drawable. The visible border comes from dispatchRoundBorderDraw.
            if (hasBackgroundBorder && borderWidth > 0) {
                drawable.setStroke(borderWidth, Color.TRANSPARENT)
            }
        }
    }

    override fun setSkinBackgroundRes(light: Int, dark: Int) {
        setSkinBackground(
            ResourceUtils.getDrawable(light), ResourceUtils.getDrawable(
                dark))
    }

    override fun setBackgroundColor(color: Int) {
        owner.background = createDrawable(color)
    }

    override fun setSkinBackgroundColor(light: Int, dark: Int) {
        setSkinBackground(createDrawable(light), createDrawable(dark))
    }

    private fun setSkinBackground(light: Drawable?, dark: Drawable?) {
        backgroundLight = light
        // A missing dark drawable reuses the light one, so the skin callback still finds both
        // non-null.
        backgroundDark = dark ?: light
        // mutate keeps the radius change from touching state shared with other drawables loaded
        // from the same resource. Radius updates are skipped when every corner is zero.
        if (radiusArray.any { it != 0f }) {
            updateDrawableRadius(backgroundLight?.mutate())
            updateDrawableRadius(backgroundDark?.mutate())
        }
        skinHelper.changeSkinUI()
    }


    override fun setBackgroundGradient(color: String, orientation: GradientDrawable.Orientation?) {
        owner.background = createDrawableGradient(color, orientation)
    }

    override fun setSkinBackgroundGradient(
        light: String,
        dark: String,
        orientation: GradientDrawable.Orientation?
    ) {
        setSkinBackground(
            createDrawableGradient(light, orientation), createDrawableGradient(
                dark, orientation))
    }



    /**
     * Corners are applied at creation from the current radiusArray, so radius should be set before
     * backgrounds, as init does.
     */
    private fun createDrawable(color: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        updateDrawableRadius(drawable)
        return drawable
    }

    private fun createDrawableGradient(
        color: String,
        orientation: GradientDrawable.Orientation?
    ): GradientDrawable {
        // Colors are separated by underscores, as in "#FF0000_#0000FF". A single color is doubled
        // so the array always has at least two entries. An unparsable part makes Color.parseColor
        // throw.
        val colorArray = color.split("_").map { Color.parseColor(it) }.toIntArray().let {
            if (it.size == 1) {
                intArrayOf(it[0], it[0])
            } else {
                it
            }
        }
        val drawable = GradientDrawable()
        drawable.setColors(colorArray)
        drawable.orientation = orientation
            ?: getOrientation(backgroundGradientOrientation)
        updateDrawableRadius(drawable)
        return drawable
    }

    @SuppressLint("NewApi")
    private fun setShadowOutlineProvider() {
        owner.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val w = view.width
                val h = view.height
                // Before layout the size is zero, and the outline is left unset, so no shadow is
                // cast.
                if (w == 0 || h == 0) {
                    return
                }
                if (shouldUseRadiusArray) {
                    val path = buildPath(false, w, h)
                    // From API 30 any path is accepted. Earlier versions take only a convex path.
                    if (Build.VERSION.SDK_INT >= 30) {
                        outline.setPath(path)
                    } else {
                        outline.setConvexPath(path)
                    }
                } else {
                    // The radius is capped at half the shorter side. For w=100, h=40 and radius
                    // 30, this gives min(30, 20) = 20.
                    outline.setRoundRect(
                        0,
                        0,
                        w,
                        h,
                        min(radiusArray[0], min(w, h) / 2f)
                    )
                }
                outline.alpha = shadowAlpha
            }
        }
    }

    private fun hasBorder(): Boolean {
        // A zero color is fully transparent, so nothing would be visible even with a positive
        // width.
        return borderWidth > 0 && borderColor != 0
    }

    private fun initBorderPaint(): Paint? {
        // The paint is created lazily once, but color, width and dash are refreshed on every call
        // so that setters take effect on the next draw.
        if (borderPaint == null) {
            borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
            }
        }
        borderPaint?.let {
            it.color = borderColor
            it.strokeWidth = borderWidth.toFloat()
            it.pathEffect = dashPathEffect
            return it
        }
        return borderPaint
    }


    /**
     * Call this method in [android.view.View.draw].
     * The method will change the canvas.(save and restore inner)
     *
     * @param canvas The canvas from argument of [android.view.View.draw].
     */
    fun dispatchDrawBefore(canvas: Canvas) {
        if (drawBackgroundBorder) {
            dispatchRoundBorderDraw(canvas)
        }
    }

    /**
     * Runs the border draw only when the flag did not already select dispatchDrawBefore.
     */
    fun dispatchDrawAfter(canvas: Canvas) {
        if (!drawBackgroundBorder) {
            dispatchRoundBorderDraw(canvas)
        }
    }

    private fun dispatchRoundBorderDraw(canvas: Canvas) {
        if (!hasBorder()) return
        // The canvas size, not the view size, bounds the border.
        val w = canvas.width
        val h = canvas.height
        canvas.save()
        val borderPaint = initBorderPaint()!!
        if (shouldUseRadiusArray) {
            val path = buildPath(true, w, h)
            canvas.drawPath(path, borderPaint)
        } else {
            // The stroke is centred on its path, so the rect is inset by half the width to keep
            // the stroke inside the canvas. For w=100, h=40, radius 30 and border 4: radius =
            // min(30, 20) - 2 = 18, and the rect runs from (2,2) to (98,38).
            val borderRadius: Float = min(radiusArray[0], min(w, h) / 2f) - borderWidth.toFloat() / 2
            val halfLineWidth: Float = borderWidth.toFloat() / 2
            canvas.drawRoundRect(
                halfLineWidth,
                halfLineWidth,
                (w - halfLineWidth),
                (h - halfLineWidth),
                borderRadius,
                borderRadius,
                borderPaint
            )
        }
        canvas.restore()
    }


    /**
     * The default sizes of Int.MAX_VALUE mean no clamping, which is how updateDrawableRadius calls
     * it. The result is the shared radiusRadii buffer, not a fresh array.
     */
    private fun buildRadiusRadii(
        w: Int = Int.MAX_VALUE,
        h: Int = Int.MAX_VALUE,
        halfBorderWith: Float = 0f
    ): FloatArray {
        val min = min(w, h).toFloat()
        val tl: Float = convertRadius(radiusArray[0], min, halfBorderWith)
        val tr: Float = convertRadius(radiusArray[1], min, halfBorderWith)
        val br: Float = convertRadius(radiusArray[2], min, halfBorderWith)
        val bl: Float = convertRadius(radiusArray[3], min, halfBorderWith)
        val radii = radiusRadii ?: FloatArray(8).also {
            radiusRadii = it
        }
        // Path and GradientDrawable expect an x,y radius pair per corner, in the order top-left,
        // top-right, bottom-right, bottom-left.
        radii[0] = tl
        radii[1] = tl
        radii[2] = tr
        radii[3] = tr
        radii[4] = br
        radii[5] = br
        radii[6] = bl
        radii[7] = bl
        return radii
    }

    /**
     * Caps the radius at the shorter side, subtracts half the border and clamps at zero. For
     * example, radius 20 with half-border 2 gives 18, and radius 1 gives 0.
     */
    private fun convertRadius(radius: Float, min: Float, halfBorderWith: Float): Float {
        val r: Float = min(radius, min) - halfBorderWith
        return if (r < 0) {
            0f
        } else {
            r
        }
    }

    private fun buildPath(border: Boolean, w: Int, h: Int): Path {
        var path = path
        if (path == null) {
            path = Path()
            this.path = path
        }
        path.reset()
        // For the border path, the rect and radii are inset by half the stroke. For the outline,
        // the full view bounds are used.
        val borderHalf: Float = if (border) borderWidth / 2f else 0f
        path.addRoundRect(
            borderHalf,
            borderHalf,
            (w - borderHalf),
            (h - borderHalf),
            buildRadiusRadii(w, h, borderHalf),
            Path.Direction.CW
        )
        // The returned Path is the shared instance. It stays valid only until the next buildPath
        // call.
        return path
    }

    override fun handle(
        manager: QMUISkinManager,
        skinIndex: Int,
        theme: Resources.Theme,
        attrs: SimpleArrayMap<String, Int>?
    ) {
        // The skin manager's arguments are ignored. The skin update is left entirely to
        // skinHelper.
        skinHelper.handleSkin()
    }

    fun onAttachedToWindow(){
        skinHelper.onAttachedToWindow()
    }
    fun onDetachedFromWindow(){
        skinHelper.onDetachedFromWindow()
    }
    /**
     * 初始化操作。
     */
     init {
         val context = owner.context
         // skinHelper must be assigned before setSkinBorderColor or setSkinBackground run below,
         // since both call it. The callback applies border color only in skin-border mode and
         // swaps the background only when both variants exist.
         skinHelper = QSSkinViewHelper(context) { isDarkMode: Boolean ->
             if (useBorderColorSkin) {
                 borderColor = if (isDarkMode) borderColorDark else borderColorLight
                 invalidate()
             }
             if (backgroundLight != null && backgroundDark != null) {
                 owner.background = if (isDarkMode) backgroundDark else backgroundLight
             }
         }
        /**
         * 读取xml中的属性。
         */
        val qsSkinArray: TypedArray = owner.context.obtainStyledAttributes(
            attrs,
            R.styleable.QSSkinView
        )

        // These fields are set directly, bypassing their setters, so their platform effects are
        // applied later in this block.
        shadowAlpha = qsSkinArray.getFloat(
            R.styleable.QSSkinView_skin_shadow_alpha, shadowAlpha
        )
        shadowColor = qsSkinArray.getColor(
            R.styleable.QSSkinView_skin_shadow_color, shadowColor
        )

        hasBackgroundBorder = qsSkinArray.getBoolean(
            R.styleable.QSSkinView_skin_has_background_border,
            true
        )
        borderWidth = qsSkinArray.getDimensionPixelOffset(
            R.styleable.QSSkinView_skin_border_width, borderWidth
        )
        // Dash width and gap default to zero, which leaves the border solid.
        setBorderDashPath(
            qsSkinArray.getDimensionPixelOffset(
                R.styleable.QSSkinView_skin_border_dash_width,
                0
            ),
            qsSkinArray.getDimensionPixelOffset(
                R.styleable.QSSkinView_skin_border_dash_gap,
                0
            )
        )
        borderColor = qsSkinArray.getColor(
            R.styleable.QSSkinView_skin_border_color,
            borderColor
        )

        // The skin border color is used only when both light and dark are present. Otherwise the
        // single skin_border_color stays in effect.
        if (qsSkinArray.hasValue(R.styleable.QSSkinView_skin_border_color_light)
            && qsSkinArray.hasValue(R.styleable.QSSkinView_skin_border_color_dark)
        ) {
            val borderColorLightNotDefault =
                qsSkinArray.getColor(R.styleable.QSSkinView_skin_border_color_light, borderColorLight)
            setSkinBorderColor(borderColorLightNotDefault,qsSkinArray.getColor(R.styleable.QSSkinView_skin_border_color_dark, borderColorLightNotDefault) )
        }

        val isCircle = qsSkinArray.getBoolean(
            R.styleable.QSSkinView_skin_is_circle, false
        )
        val radius = qsSkinArray.getDimension(
            R.styleable.QSSkinView_skin_radius, 0f
        )
        // Each corner falls back to skin_radius when its own attribute is absent.
        val radiusTopLeft = qsSkinArray.getDimension(
            R.styleable.QSSkinView_skin_radius_top_left, radius
        )
        val radiusTopRight = qsSkinArray.getDimension(
            R.styleable.QSSkinView_skin_radius_top_right, radius
        )
        val radiusBottomRight = qsSkinArray.getDimension(
            R.styleable.QSSkinView_skin_radius_bottom_right, radius
        )
        val radiusBottomLeft = qsSkinArray.getDimension(
            R.styleable.QSSkinView_skin_radius_bottom_left, radius
        )

        val backgroundLightTmp = qsSkinArray.getDrawable(
            R.styleable.QSSkinView_skin_background_light,
        )
        val backgroundDarkTmp = qsSkinArray.getDrawable(
            R.styleable.QSSkinView_skin_background_dark,
        )

        val backgroundColorTmp: Int?
        val backgroundColorLightTmp: Int?
        val backgroundColorDarkTmp: Int?
        if (qsSkinArray.hasValue(R.styleable.QSSkinView_skin_background_color)) {
            backgroundColorTmp = qsSkinArray.getColor(R.styleable.QSSkinView_skin_background_color, 0)
            backgroundColorLightTmp = null
            backgroundColorDarkTmp = null
        } else {
            backgroundColorTmp = null
            backgroundColorLightTmp =
                if (qsSkinArray.hasValue(R.styleable.QSSkinView_skin_background_color_light)) {
                    qsSkinArray.getColor(R.styleable.QSSkinView_skin_background_color_light, 0)
                } else {
                    null
                }
            backgroundColorDarkTmp =
                if (qsSkinArray.hasValue(R.styleable.QSSkinView_skin_background_color_dark)) {
                    qsSkinArray.getColor(R.styleable.QSSkinView_skin_background_color_dark, 0)
                } else {
                    null
                }
        }

        val backgroundGradientTmp = qsSkinArray.getString(
            R.styleable.QSSkinView_skin_background_gradient,
        )
        val backgroundGradientLight = qsSkinArray.getString(
            R.styleable.QSSkinView_skin_background_gradient_light,
        )
        val backgroundGradientDark = qsSkinArray.getString(
            R.styleable.QSSkinView_skin_background_gradient_dark,
        )
        backgroundGradientOrientation = qsSkinArray.getInt(
            R.styleable.QSSkinView_skin_background_gradient_orientation,
            0
        )

        drawBackgroundBorder = qsSkinArray.getBoolean(
            R.styleable.QSSkinView_skin_draw_background_border, false
        )
        // The TypedArray is recycled once every attribute is read. Nothing below may read from it.
        qsSkinArray.recycle()

        // Applies the shadow color read from XML, since the field was set without going through
        // setShadowColor.
        setShadowColorInner(shadowColor)

        // The provider is installed before setRadius, so the invalidateOutline inside setRadius
        // uses it.
        setShadowOutlineProvider()

        // 对圆角的处理
        if (isCircle) {
            setCircle(true)
        } else {
            // Radius is set before any background, so createDrawable and setSkinBackground see the
            // final corners.
            setRadius(radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft)
        }

        // Background priority: solid color, then the light and dark color pair, then a single
        // gradient, then the light and dark drawables if either skin gradient is missing, and
        // otherwise the skin gradient pair.
        if (backgroundColorTmp != null) {
            setBackgroundColor(backgroundColorTmp)
        } else if (backgroundColorLightTmp!=null && backgroundColorDarkTmp!=null) {
            setSkinBackgroundColor(backgroundColorLightTmp, backgroundColorDarkTmp)
        } else if (!backgroundGradientTmp.isNullOrEmpty()) {
            setBackgroundGradient(backgroundGradientTmp, getOrientation(backgroundGradientOrientation))
        } else if (backgroundGradientLight.isNullOrEmpty() || backgroundGradientDark.isNullOrEmpty()) {
            // Both drawables must be given. One alone is ignored and leaves the view's existing
            // background.
            if (backgroundLightTmp != null && backgroundDarkTmp != null) {
                setSkinBackground(backgroundLightTmp, backgroundDarkTmp)
            }
        } else {
            setSkinBackgroundGradient(backgroundGradientLight, backgroundGradientDark, getOrientation(backgroundGradientOrientation))
        }
    }
}
