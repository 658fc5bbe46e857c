/*
 * Image view that keeps light and dark variants of its source resource, image URL, tint and alpha,
 * and applies the matching one whenever the skin changes. Each setter stores a pair and calls
 * `changeSkinUI`; skin callbacks from the skin manager reach the helper through `handle`. In both
 * cases the helper runs the lambda with the current night-mode flag. A pair counts as set only
 * when both sides hold a valid value, so setting just one side has no effect.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.collection.SimpleArrayMap
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import com.open.qskit.extension.loadImage
import com.qmuiteam.qmui.skin.IQMUISkinHandlerView
import com.qmuiteam.qmui.skin.QMUISkinManager

open class QSSkinImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs), IQMUISkinHandlerView {

    // Applies the light or dark variant of every pair that has both sides set
    private val skinHelper = QSSkinViewHelper(context) { isNightMode ->
        if (srcLight != 0 && srcDark != 0) {
            // Source ids of 0 mean unset; the Glide flag chosen in `setSkinSrc` decides how the
            // resource is loaded.
            setImageResource(if (isNightMode) srcDark else srcLight, srcLoadByGlide)
        }
        if (!urlLight.isNullOrBlank() && !urlDark.isNullOrBlank()) {
            loadImage(if (isNightMode) urlDark else urlLight, loadThumbnail)
        }
        if (tintLight != null && tintDark != null) {
            imageTintList = if (isNightMode) tintDark else tintLight
        }
        // Alpha uses -1 as its unset value, so passing any negative value to `setSkinAlpha` turns
        // alpha switching off.
        if (alphaLight >= 0 && alphaDark >= 0) {
            alpha = if (isNightMode) alphaDark else alphaLight
        }
    }

    private var srcLight: Int = 0
    private var srcDark: Int = 0
    private var urlLight: String? = null
    private var urlDark: String? = null
    private var tintLight: ColorStateList? = null
    private var tintDark: ColorStateList? = null
    private var alphaLight: Float = -1f
    private var alphaDark: Float = -1f
    private var loadThumbnail = true
    private var srcLoadByGlide = false

    init {
        val params = context.obtainStyledAttributes(attrs, R.styleable.QSSkinImageView)
        val srcLight = params.getResourceId(R.styleable.QSSkinImageView_skin_src_light, 0)
        val srcDark = params.getResourceId(R.styleable.QSSkinImageView_skin_src_dark, 0)
        // Defaults to false when the attribute is missing.
        srcLoadByGlide = params.getBoolean(R.styleable.QSSkinImageView_skin_src_load_by_glide, srcLoadByGlide)
        if (srcLoadByGlide) {
            // Only with the Glide flag is `android:src` loaded again through `loadImage`.
            val normalSrc = params.getResourceId(R.styleable.QSSkinImageView_android_src, 0)
            if (normalSrc != 0) setImageResource(normalSrc, true)
        }
        // Called even when both ids are 0; the skin lambda then skips the source.
        setSkinSrc(srcLight, srcDark, srcLoadByGlide)
        val tintLight = params.getColorStateList(R.styleable.QSSkinImageView_skin_tint_light)
        val tintDark = params.getColorStateList(R.styleable.QSSkinImageView_skin_tint_dark)
        setSkinTint(tintLight, tintDark)

        // Alpha is stored only when both attributes are present; otherwise it stays at -1.
        if (params.hasValue(R.styleable.QSSkinImageView_skin_alpha_light)
            && params.hasValue(R.styleable.QSSkinImageView_skin_alpha_dark)) {
            setSkinAlpha(
                params.getFloat(R.styleable.QSSkinImageView_skin_alpha_light, 1f),
                params.getFloat(R.styleable.QSSkinImageView_skin_alpha_dark, 1f)
            )
        }
        // Frees the TypedArray once every attribute has been read.
        params.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        skinHelper.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        skinHelper.onDetachedFromWindow()
    }

    override fun handle(manager: QMUISkinManager, skinIndex: Int, theme: Resources.Theme, attrs: SimpleArrayMap<String, Int>?) {
        // The manager, index, theme and attrs are ignored; the helper resolves the mode itself.
        skinHelper.handleSkin()
    }

    fun setImageResource(resId: Int, loadByGlide: Boolean) {
        // In edit mode the plain resource call is used instead of `loadImage`.
        if (loadByGlide && !isInEditMode) {
            loadImage(resId)
        } else {
            setImageResource(resId)
        }
    }

    fun setSkinSrc(light: Int, dark: Int, loadByGlide: Boolean = false) {
        srcLight = light
        srcDark = dark
        srcLoadByGlide = loadByGlide
        skinHelper.changeSkinUI()
    }

    fun setSkinUrl(light: String?, dark: String?, loadThumbnail: Boolean = true) {
        urlLight = light
        urlDark = dark
        this.loadThumbnail = loadThumbnail
        skinHelper.changeSkinUI()
    }

    fun setSkinTintRes(light: Int, dark: Int) {
        // Colour state lists are resolved through the application context, not this view's
        // context.
        val context = Utils.getApp()
        setSkinTint(ContextCompat.getColorStateList(context, light),
            ContextCompat.getColorStateList(context, dark))
    }

    fun setSkinTint(light: Int, dark: Int) {
        // Each colour becomes a single-colour state list with no per-state variation.
        setSkinTint(ColorStateList.valueOf(light), ColorStateList.valueOf(dark))
    }

    fun setSkinTint(light: Long, dark: Long) {
        // Allows literals such as `0xFF000000`, which do not fit in a signed Int; `toInt` keeps
        // the low 32 bits, giving -16777216.
        setSkinTint(light.toInt(), dark.toInt())
    }

    fun setSkinTint(light: ColorStateList?, dark: ColorStateList?) {
        tintLight = light
        tintDark = dark
        skinHelper.changeSkinUI()
    }

    fun setSkinAlpha(light: Float, dark: Float) {
        // Values are stored without range checks and applied through the view's `alpha`.
        alphaLight = light
        alphaDark = dark
        skinHelper.changeSkinUI()
    }

}
