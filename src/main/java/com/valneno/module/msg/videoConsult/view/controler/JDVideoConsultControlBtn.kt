/*
 * Builds a vertical button that stacks an image above a text label, inflating its layout into
 * itself and reading the icon, label, icon size, icon-to-text spacing and text color from XML
 * attributes. The icon and label can be replaced later through setIconRes and setBtnName.
 * Selecting the button passes the selected state on to its direct children.
 */
package com.valneno.module.msg.videoConsult.view.controler

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.view.children
import com.valneno.module.msg.R
import com.valneno.module.msg.databinding.JdMsgViewVideoConsultControlBtnBinding
import com.open.qskit.extension.dp2px
import com.qmuiteam.qmui.layout.QMUILinearLayout

/**
 * 音视频咨询中的控制按钮（图标 + 名称）
 *
 * @property [binding] [JdMsgViewVideoConsultControlBtnBinding]
 */
class JDVideoConsultControlBtn constructor(context: Context, attributeSet: AttributeSet? = null) :
    QMUILinearLayout(context, attributeSet) {
    val binding: JdMsgViewVideoConsultControlBtnBinding
    private var icon: Int = 0
    private var name: String? = null

    init {
        val inflater = LayoutInflater.from(context)
        // Passing this as the parent attaches the inflated views directly to this layout, so they
        // become the children that setSelected walks.
        binding = JdMsgViewVideoConsultControlBtnBinding.inflate(inflater, this)
        orientation = LinearLayout.VERTICAL
        val typedArray =
            context.obtainStyledAttributes(
                attributeSet,
                R.styleable.JDVideoConsultControlBtn
            )
        // A missing icon attribute yields 0, which is later passed unchanged to setImageResource.
        icon = typedArray.getResourceId(
            R.styleable.JDVideoConsultControlBtn_JDVideoConsultControlBtnIcon,
            0
        )
        name = typedArray.getString(
            R.styleable.JDVideoConsultControlBtn_JDVideoConsultControlBtnName
        )
        // Falls back to dp2px(10) when the spacing attribute is absent.
        val textSpace = typedArray.getDimensionPixelSize(
            R.styleable.JDVideoConsultControlBtn_JDVideoConsultControlBtnIconTextSpace,
            dp2px(10)
        )
        val iconSize = typedArray.getDimensionPixelSize(
            R.styleable.JDVideoConsultControlBtn_JDVideoConsultControlBtnIconSize,
            dp2px(65)
        )
        val nameColor = typedArray.getColor(
            R.styleable.JDVideoConsultControlBtn_JDVideoConsultControlBtnTextColor,
            Color.WHITE
        )
        // Recycled only after every attribute has been read, so the typed array must not be used
        // after this line.
        typedArray.recycle()

        // Runs only when the image already has layout params. Reassigning them requests a new
        // layout with a square of iconSize, for example 65 dp by 65 dp when no size attribute is
        // given.
        binding.ivControlBtnIcon.layoutParams?.run {
            width = iconSize
            height = iconSize
            binding.ivControlBtnIcon.layoutParams = this
        }

        binding.tvControlBtnName.setTextColor(nameColor)
        binding.tvControlBtnName.layoutParams?.run {
            // The margin is set only for margin-capable params and is changed in place without
            // reassigning them.
            if (this is MarginLayoutParams) this.topMargin = textSpace
        }

        binding.ivControlBtnIcon.setImageResource(icon)
        binding.tvControlBtnName.text = name
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Only direct children receive the flag, which lets the icon and label show selected-state
        // resources.
        children.forEach {
            it.isSelected = selected
        }
    }

    fun setIconRes(@DrawableRes drawableId: Int) {
        icon = drawableId
        binding.ivControlBtnIcon.setImageResource(icon)
    }

    fun setBtnName(text: String) {
        name = text
        binding.tvControlBtnName.text = name
    }
}
