/*
 * A SwitchCompat whose track and thumb drawables follow the current skin: each part has a light
 * and a dark resource id, and a QSSkinViewHelper callback applies the matching one. Pairs come
 * from XML attributes or from setSkinTrack and setSkinThumb, which store them and call the
 * helper's changeSkinUI. Skin manager callbacks and attach and detach events are forwarded to the
 * same helper.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.SwitchCompat
import androidx.collection.SimpleArrayMap
import com.open.qskit.R
import com.qmuiteam.qmui.skin.IQMUISkinHandlerView
import com.qmuiteam.qmui.skin.QMUISkinManager

/**
 * 按皮肤（浅色/深色）切换 track、thumb 资源的 SwitchCompat
 */
class QSSkinSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchCompat(context, attrs) ,IQMUISkinHandlerView {
    /**
     * The callback receives whether the dark skin is active; a pair is applied only when both its
     * ids are non-zero, so an unset track or thumb keeps SwitchCompat's own drawable.
     */
    private val skinHelper = QSSkinViewHelper(context) { isDark ->
        if (trackLight != 0 && trackDark != 0) {
            setTrackResource(if (isDark) trackDark else trackLight)
        }
        if (thumbLight != 0 && thumbDark != 0) {
            setThumbResource(if (isDark) thumbDark else thumbLight)
        }
    }
    init {
        // Missing attributes read as 0, and each pair is used only when both halves are present; a
        // single light or dark id is ignored.
        val ta = context.obtainStyledAttributes(attrs,R.styleable.QSSkinSwitchView)
        val trackLight : Int = ta.getResourceId(R.styleable.QSSkinSwitchView_skin_track_light,0)
        val trackDark : Int = ta.getResourceId(R.styleable.QSSkinSwitchView_skin_track_dark,0)
        if (trackLight != 0 && trackDark != 0) {
            setSkinTrack(trackLight,trackDark)
        }

        val thumbLight : Int = ta.getResourceId(R.styleable.QSSkinSwitchView_skin_thumb_light,0)
        val thumbDark : Int = ta.getResourceId(R.styleable.QSSkinSwitchView_skin_thumb_dark,0)
        if (thumbLight != 0 && thumbDark != 0) {
            setSkinThumb(thumbLight,thumbDark)
        }
        ta.recycle()
    }
    /**
     * The manager's arguments are not used; only skinHelper.handleSkin is called.
     */
    override fun handle(manager: QMUISkinManager, skinIndex: Int, theme: Resources.Theme, attrs: SimpleArrayMap<String, Int>?) {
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
     * Zero means "not set" for each of these resource ids.
     */
    private var trackLight : Int = 0
    private var trackDark : Int = 0
    private var thumbLight : Int = 0
    private var thumbDark : Int = 0
    /**
     * Both ids must be non-zero or the call does nothing; otherwise the pair is stored and
     * changeSkinUI is called so the callback can apply it.
     */
    fun setSkinTrack(@DrawableRes light: Int, @DrawableRes dark: Int){
        if (light != 0 && dark != 0) {
            this.trackLight = light
            this.trackDark = dark
            skinHelper.changeSkinUI()
        }
    }
    fun setSkinThumb(@DrawableRes light: Int, @DrawableRes dark: Int){
        if (light != 0 && dark != 0) {
            this.thumbLight = light
            this.thumbDark = dark
            skinHelper.changeSkinUI()
        }
    }
}
