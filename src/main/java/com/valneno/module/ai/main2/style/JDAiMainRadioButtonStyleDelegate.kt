/*
 * Renders the options array of a radioButtons item as a nested list of buttons, reusing one inner
 * adapter per view holder. Each button shows its text and an optional light/dark icon. A click is
 * routed by the option's action field either to the listener or to a not-supported toast. Vertical
 * padding depends on position, so the first and last buttons get larger outer spacing.
 */
package com.valneno.module.ai.main2.style

import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.valneno.module.ai.databinding.JdAiMainStyleRecyclerBinding
import com.valneno.module.ai.databinding.JdAiMainStyleRecyclerRadioButtonBinding
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.toList
import com.open.qskit.utils.QSToastUtil
import org.json.JSONObject

/**
 * 选项列表卡片
 */
@Suppress("DEPRECATION")
class JDAiMainRadioButtonStyleDelegate(private val listener: OnStyleListener) :
    BaseTypeDelegate<JSONObject, JdAiMainStyleRecyclerBinding>() {

    override val itemType = "radioButtons"

    override fun onBindViewHolder(
        holder: BindingViewHolder, binding: JdAiMainStyleRecyclerBinding, data: JSONObject, position: Int
    ) {
        val array = data.optJSONArray("options")
        // Created on the first bind of this holder and reused after that; later binds just submit
        // the new options.
        val adapter = binding.recyclerView.adapter as ButtonAdapter? ?: ButtonAdapter().also {
            binding.recyclerView.adapter = it
        }
        adapter.submitList(array.toList())
    }

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainStyleRecyclerBinding) {

    }

    private inner class ButtonAdapter : BaseSingleTypeAdapter<JSONObject, JdAiMainStyleRecyclerRadioButtonBinding>() {
        private val padding = dp2px(15)
        private val paddingItem = dp2px(5)

        override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainStyleRecyclerRadioButtonBinding) {
            bindClick(holder, binding.buttonLayout) { _, data, _ ->
                val action = data.optString("action")
                if (action == "sendMessage") {
                    val text = data.optString("text")
                    listener.onStyleSendMessage(text)
                } else if (action == "sendMessageInputClick") {
                    listener.onStyleShowSoftInput()
                } else {
                    QSToastUtil.show("暂不支持")
                }
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder, binding: JdAiMainStyleRecyclerRadioButtonBinding,
            data: JSONObject, position: Int
        ) {
            binding.buttonTextView.text = data.optString("text")

            val icon = data.optJSONObject("icon")
            // Without an icon object the image view is hidden, so a recycled row does not show a
            // previous option's icon.
            if (icon != null) {
                binding.buttonImageView.setSkinUrl(icon.optString("light"), icon.optString("dark"))
                binding.buttonImageView.isVisible = true
            } else {
                binding.buttonImageView.isVisible = false
            }

            // Outer edges get 15dp and inner gaps get 5dp. With three options, item 0 has 15 top
            // and 5 bottom, item 1 has 5 and 5, and item 2 has 5 and 15. A single option gets 15
            // on both sides.
            val top = if (position == 0) padding else paddingItem
            val bottom = if (position == itemCount - 1) padding else paddingItem
            binding.root.updatePadding(top = top, bottom = bottom)
        }
    }
}
