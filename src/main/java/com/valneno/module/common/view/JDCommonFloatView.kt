/*
 * Shows a floating image with a close button stacked beneath it, hidden until setImage receives a
 * non-blank URL. The init block reads the size, radius, placeholder, error and close-button
 * attributes. It then adds the image and the close view, in that order, to a vertical,
 * horizontally centered layout. Tapping the close button hides the whole view before calling
 * onCloseClickListener, while tapping the image only forwards to onImageClickListener.
 */
package com.valneno.module.common.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.valneno.module.common.R
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

class JDCommonFloatView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var onImageClickListener: ((View) -> Unit)? = null
    var onCloseClickListener: ((View) -> Unit)? = null

    private val imageView =
        QMUIRadiusImageView2(context)

    private val closeView = AppCompatImageView(context)

    /**
     * -1 marks that no placeholder attribute was given, so setImage then loads without a
     * placeholder; imageError defaults to 0.
     */
    private var imagePlaceholder = -1
    private var imageError = 0

    init {
        context.obtainStyledAttributes(attrs, R.styleable.JDCommonFloatView).apply {
            val imageWidth =
                getDimensionPixelOffset(R.styleable.JDCommonFloatView_float_imageWidth, 50.dp2px())
            // Height falls back to the resolved width, so with no attributes the image is 50dp
            // square.
            val imageHeight =
                getDimensionPixelSize(R.styleable.JDCommonFloatView_float_imageHeight, imageWidth)
            val imageRadius =
                getDimensionPixelSize(R.styleable.JDCommonFloatView_float_imageRadius, 4.dp2px())
            getResourceId(
                R.styleable.JDCommonFloatView_float_imagePlaceholder,
                imagePlaceholder,
            ).let {
                imagePlaceholder = it
            }
            getResourceId(
                R.styleable.JDCommonFloatView_float_imageError,
                imageError,
            ).let {
                imageError = it
            }
            val closeRes =
                getResourceId(R.styleable.JDCommonFloatView_float_close, R.drawable.jd_common_float_close)
            // Defaults to WRAP_CONTENT, which is negative, so the close view wraps its drawable
            // unless a positive size is set.
            val closeSize =
                getDimensionPixelSize(R.styleable.JDCommonFloatView_float_closeSize, ViewGroup.LayoutParams.WRAP_CONTENT)
            val closeTopSpace =
                getDimensionPixelSize(R.styleable.JDCommonFloatView_float_closeTopSpace, 6.dp2px())
            recycle()
            orientation = VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            imageView.apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                setRadius(imageRadius)
                onClick {
                    onImageClickListener?.invoke(it)
                }
            }
            addView(imageView, imageWidth, imageHeight)
            val closePadding = 10.dp2px();
            // Up to 10dp of the top space becomes top padding, which enlarges the touch area, and
            // any remainder becomes top margin below. E.g. the default 6dp gives 6dp of padding
            // and no margin, while 14dp gives 10dp of padding plus a 4dp margin.
            val closeExtraPadding = closeTopSpace.coerceAtMost(closePadding)
            this@JDCommonFloatView.closeView.apply {
                setImageResource(closeRes)
                setPadding(closePadding, closeExtraPadding, closePadding, closePadding)
                onClick {
                    this@JDCommonFloatView.visibility = View.GONE
                    onCloseClickListener?.invoke(it)
                }
            }
            val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
            if (closeSize > 0) {
                // Drawable size plus padding: a 20dp closeSize with the default 6dp top space
                // gives 40dp wide by 36dp high.
                layoutParams.width = closeSize + closePadding + closePadding
                layoutParams.height = closeSize + closeExtraPadding + closePadding
            }
            if (closeTopSpace - closeExtraPadding > 0) {
                layoutParams.topMargin = closeTopSpace - closeExtraPadding
            }
            addView(
                this@JDCommonFloatView.closeView,
                layoutParams
            )
            // Starts hidden; the layout editor shows it with a black image instead.
            visibility = View.GONE
            if (isInEditMode) {
                imageView.setImageDrawable(ColorDrawable(Color.BLACK))
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * A null or blank url hides the view; otherwise it shows the view and loads the url with the
     * error drawable and, if one was set, the placeholder.
     */
    fun setImage(url: String?) {
        if (url.isNullOrBlank()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            if (imagePlaceholder != -1) {
                imageView.loadImage(url, placeholderDrawableId = imagePlaceholder, errorDrawableId = imageError)
            } else {
                imageView.loadImage(url, errorDrawableId = imageError)
            }
        }
    }
}
