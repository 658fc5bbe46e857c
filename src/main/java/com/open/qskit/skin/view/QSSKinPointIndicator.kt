/*
 * Draws a row of page dots in which the selected dot is drawn with its own width, height and
 * color, and the row is centered in the view. Sizes, count, index and colors come from styled
 * attributes in init. After that, setCount and setIndex change them, and setupViewPager can also
 * set them from a ViewPager2 and keep the index in step with page selection. When all four light
 * and dark colors are given, the colors follow the skin: QSSkinViewHelper's callback stores its
 * Boolean as isDark and redraws. Otherwise one fixed normal color and one fixed selected color are
 * used.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.collection.SimpleArrayMap
import androidx.viewpager2.widget.ViewPager2

import com.open.qskit.R
import com.open.qskit.extension.dp2px
import com.open.qskit.skin.QSSkinManager
import com.qmuiteam.qmui.skin.IQMUISkinHandlerView
import com.qmuiteam.qmui.skin.QMUISkinManager

class QSSKinPointIndicator(
    context: Context , attrs: AttributeSet? = null ) : View( context , attrs ), IQMUISkinHandlerView {

    private val paint = Paint( Paint.ANTI_ALIAS_FLAG ).apply {
        this.style = Paint.Style.FILL
    }
    /**
     * This property is declared before init, so it already exists when init runs; the callback is
     * ignored unless useSkinColor was set in init.
     */
    private val skinHelper = QSSkinViewHelper( context ) {
        if (useSkinColor){
            isDark = it
            invalidate()
        }
    }

    private var normalItemWidth = 0f
    private var normalItemHeight = 0f
    private var itemRadius = 0f

    private var selectItemWidth = 0f
    private var selectItemHeight = 0f

    private var space = 0f

    private var count = 0
        private set

    private var index = 0

    private var useSkinColor = false
    private var isDark = false

    @ColorInt
    private var normalItemColorLight = 0
    @ColorInt
    private var normalItemColorDark = 0

    @ColorInt
    private var selectItemColorLight = 0
    @ColorInt
    private var selectItemColorDark = 0

    @ColorInt
    private var normalItemColor = 0

    @ColorInt
    private var selectItemColor = 0

    /**
     * One rectangle is reused for every dot in onDraw instead of allocating a new one per dot per
     * frame.
     */
    val rect = RectF()

    /**
     * A positive count argument overrides the adapter's item count, so a looping adapter can map
     * to fewer dots: with count 4, page position 9 selects dot 9 % 4 = 1.
     */
    fun setupViewPager(viewPager: ViewPager2, count: Int = 0) {
        val pageCount = if (count > 0) count else (viewPager.adapter?.itemCount ?: 0)
        this.onPageChangeCallback?.let{
            viewPager.unregisterOnPageChangeCallback( it )
        }
        // With zero pages no callback is registered, and the index is passed to setIndex without
        // the modulo.
        if (pageCount > 0){
            val callback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    setIndex(position % pageCount)
                }
            }
            this.onPageChangeCallback = callback
            viewPager.registerOnPageChangeCallback( callback )
        }
        setCount( pageCount )
        // currentItem is reduced modulo pageCount here, the same way the callback folds positions.
        setIndex( if (pageCount > 0) viewPager.currentItem % pageCount else viewPager.currentItem )
    }
    /**
     * Kept so a later setupViewPager call can unregister the previous callback before registering
     * a new one.
     */
    private var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    fun setCount(count: Int) {
        this.count = count
        postInvalidate()
    }

    /**
     * Clamps into 0..count-1 against the current count, so setCount should come first: with count
     * 5, setIndex(7) gives 4 and setIndex(-2) gives 0.
     */
    fun setIndex(index: Int) {
        if (index >= this.count){
            this.index = this.count - 1
        }else{
            this.index = index
        }
        if (index < 0){
            this.index = 0
        }
        postInvalidate()
    }

    init {
        val ta = context.obtainStyledAttributes( attrs , R.styleable.QSSKinPointIndicator )
        val defaultRadius = dp2px( 3 ).toFloat()
        val defaultSpace = dp2px( 3 ).toFloat()
        normalItemWidth = ta.getDimension( R.styleable.QSSKinPointIndicator_skin_normal_item_width , dp2px( 6 ).toFloat() )
        normalItemHeight= ta.getDimension( R.styleable.QSSKinPointIndicator_skin_normal_item_height , dp2px( 6 ).toFloat() )
        itemRadius      = ta.getDimension( R.styleable.QSSKinPointIndicator_skin_item_radius , defaultRadius )

        selectItemWidth = ta.getDimension( R.styleable.QSSKinPointIndicator_skin_select_item_width , dp2px( 20 ).toFloat() )
        selectItemHeight= ta.getDimension( R.styleable.QSSKinPointIndicator_skin_select_item_height , dp2px( 6 ).toFloat() )
        space = ta.getDimension( R.styleable.QSSKinPointIndicator_skin_space , defaultSpace )

        this.count = ta.getInt( R.styleable.QSSKinPointIndicator_skin_count , 0 )
        this.index = ta.getInt( R.styleable.QSSKinPointIndicator_skin_index , 0 )

        // Skin colors are used only when all four light and dark attributes are present; if any is
        // missing, the single skin_normal_color and skin_select_color attributes apply instead.
        if (ta.hasValue( R.styleable.QSSKinPointIndicator_skin_normal_color_light ) &&
            ta.hasValue( R.styleable.QSSKinPointIndicator_skin_normal_color_dark) &&
            ta.hasValue( R.styleable.QSSKinPointIndicator_skin_select_color_light ) &&
            ta.hasValue( R.styleable.QSSKinPointIndicator_skin_select_color_dark )){
            this.useSkinColor = true
            this.isDark = QSSkinManager.isDarkSkin( context )
            normalItemColorLight = ta.getColor( R.styleable.QSSKinPointIndicator_skin_normal_color_light , Color.parseColor("#FFE8E8E8") )
            normalItemColorDark  = ta.getColor( R.styleable.QSSKinPointIndicator_skin_normal_color_dark , Color.parseColor("#0AFFFFFF") )

            selectItemColorLight = ta.getColor( R.styleable.QSSKinPointIndicator_skin_select_color_light , Color.parseColor("#FF171D33") )
            selectItemColorDark = ta.getColor( R.styleable.QSSKinPointIndicator_skin_select_color_dark , Color.parseColor("#FFF5B9BE") )
        }else{
            this.useSkinColor = false
            normalItemColor     = ta.getColor( R.styleable.QSSKinPointIndicator_skin_normal_color , Color.parseColor("#FFE8E8E8") )
            selectItemColor     = ta.getColor( R.styleable.QSSKinPointIndicator_skin_select_color , Color.parseColor("#FF171D33") )
        }

        ta.recycle()


        // In the layout preview, three dots are shown with the middle one selected, even when no
        // count is set.
        if (isInEditMode){
            count = 3
            index = 1
        }
    }

    override fun handle(
        manager: QMUISkinManager,
        skinIndex: Int,
        theme: Resources.Theme,
        attrs: SimpleArrayMap<String, Int>?
    ) {
        skinHelper.handleSkin()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        skinHelper.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        skinHelper.onDetachedFromWindow()
    }

    /**
     * Reserves room for the taller of the two dot heights, so neither kind of dot is clipped when
     * the height is wrap_content.
     */
    override fun getSuggestedMinimumHeight(): Int {
        return Math.max(
            super.getSuggestedMinimumHeight(),
            Math.max(normalItemHeight, selectItemHeight).toInt()
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 0){
            return
        }
        // Example with the default sizes (6, 20 and 3 px, count 3): 6*2 + 20 + 2*3 = 38 px wide,
        // and in a 100 px view startX is 31.
        val contentWidth = (normalItemWidth * (count - 1) + selectItemWidth + (count - 1) * space)
        val startX = (measuredWidth - contentWidth) / 2
        val normalColor = if (useSkinColor){
            if (isDark){
                normalItemColorDark
            }else{
                normalItemColorLight
            }
        }else{
            normalItemColor
        }
        val selectColor = if (useSkinColor){
            if (isDark){
                selectItemColorDark
            }else{
                selectItemColorLight
            }
        }else{
            selectItemColor
        }
        (0 until count).forEach {
            if (it == index){
                paint.color = selectColor
                val left = (normalItemWidth * it) + startX + space * it
                val top = (measuredHeight.toFloat() - selectItemHeight) / 2
                rect.set( left , top , left + selectItemWidth , top + selectItemHeight )
            }else{
                paint.color = normalColor
                // Dots after the selected one are shifted by the extra selected width. With index
                // 1 in the example: dot 0 at 31, dot 1 from 40 to 60, dot 2 at 6 + 31 + 20 + 6 =
                // 63, which leaves exactly one space after the selected dot.
                val left = if (it < index){
                    (normalItemWidth * it) + startX  + space * it
                }else{
                    (normalItemWidth * (it - 1)) + startX + selectItemWidth + space * it
                }
                val top = (measuredHeight.toFloat() - normalItemHeight) / 2
                rect.set( left , top , left + normalItemWidth , top + normalItemHeight )
            }
            // A radius of zero draws square corners with drawRect.
            if ( itemRadius > 0){
                canvas.drawRoundRect( rect , itemRadius , itemRadius, paint )
            }else{
                canvas.drawRect( rect , paint )
            }
        }

    }

}
