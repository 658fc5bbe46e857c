/*
 * Shows a "radioButtons" JSON item as a vertical list of option buttons. The buttons are built
 * from the item's "options" array by one inner adapter, which is reused per row. A tap dispatches
 * on the option's action: send its text as a message, open the soft keyboard, or show an
 * "unsupported" toast. Each button shows an optional light/dark icon. Its vertical padding depends
 * on its position, so the list has wider outer margins than inner gaps.
 */
package com.valneno.module.ai.main.style

import androidx.core.view.isVisible
import com.valneno.module.ai.databinding.JdAiMainStyleRecyclerBinding
import com.valneno.module.ai.databinding.JdAiMainStyleRecyclerRadioButtonBinding
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.toList
import com.open.qskit.utils.QSToastUtil
import org.json.JSONObject

class JDAiMainRadioButtonStyleDelegate(private val listener: OnStyleListener) : BaseTypeDelegate<JSONObject, JdAiMainStyleRecyclerBinding>() {

    override val itemType: String = "radioButtons"

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdAiMainStyleRecyclerBinding,
        data: JSONObject,
        position: Int
    ) {
        val array = data.optJSONArray("options")
        // The adapter is created only on a row's first bind; after that, new options replace the
        // list of the existing adapter.
        val adapter = binding.recyclerView.adapter as ButtonAdapter? ?: ButtonAdapter().also {
            binding.recyclerView.adapter = it
        }
        adapter.submitList(array.toList())
    }

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainStyleRecyclerBinding) {

    }

    private inner class ButtonAdapter : BaseSingleTypeAdapter<JSONObject, JdAiMainStyleRecyclerRadioButtonBinding>() {

        private val padding = 15.dp2px()
        private val paddingItem = 5.dp2px()

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdAiMainStyleRecyclerRadioButtonBinding
        ) {
            // Only "sendMessage" and "sendMessageInputClick" reach the listener; every other
            // action, including a missing one, shows the toast.
            bindClick(holder, binding.buttonLayout) { view, data, position ->
                val action = data.optString("action")
                if (action == "sendMessage") {
                    listener.onStyleSendMessage(data.optString("text"))
                } else if (action == "sendMessageInputClick"){
                    listener.onStyleShowSoftInput()
                } else {
                    QSToastUtil.show("暂不支持")
                }
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdAiMainStyleRecyclerRadioButtonBinding,
            data: JSONObject,
            position: Int
        ) {
            binding.buttonTextView.text = data.optString("text")
            // Without an "icon" object the image view is hidden, which also clears visibility left
            // over from a recycled button.
            data.optJSONObject("icon")?.also {
                binding.buttonImageView.setSkinUrl(it.optString("light"), it.optString("dark"))
                binding.buttonImageView.isVisible = true
            } ?: run {
                binding.buttonImageView.isVisible = false
            }

            // With three options, the first gets 15dp on top and 5dp below, the middle 5dp on both
            // sides, and the last 5dp on top and 15dp below. A single option gets 15dp on both
            // sides. The value uses itemCount at bind time, so the padding is only current if the
            // buttons are rebound when the list changes.
            val top = if (position == 0) padding else paddingItem
            val bottom = if (position == itemCount - 1) padding else paddingItem
            binding.root.setPadding(binding.root.paddingLeft, top, binding.root.paddingRight, bottom)
        }
    }
}
