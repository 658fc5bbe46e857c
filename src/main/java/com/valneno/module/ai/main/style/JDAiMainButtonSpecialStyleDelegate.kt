/*
 * Renders a "fixedButton" JSON item as a card with a title, a subtitle, a button label, and
 * background and right-hand images that each have a light and a dark URL. Tapping the confirm view
 * calls the listener only when the item's action is "matchConsultants".
 */
package com.valneno.module.ai.main.style

import com.valneno.module.ai.databinding.JdAiMainStyleButtonSpecialBinding
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import org.json.JSONObject

class JDAiMainButtonSpecialStyleDelegate(private val listener: OnStyleListener) : BaseTypeDelegate<JSONObject, JdAiMainStyleButtonSpecialBinding>() {

    override val itemType: String = "fixedButton"

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdAiMainStyleButtonSpecialBinding,
        data: JSONObject,
        position: Int
    ) {
        binding.titleView.text = data.optString("title")
        binding.textView.text = data.optString("subTitle")
        binding.confirmView.text = data.optString("buttonText")

        // When "bgImgs" is absent, `it` is null, so both URLs passed to setSkinUrl are null; the
        // right image below follows the same rule.
        data.optJSONObject("bgImgs").also {
            binding
                .backgroundImageView
                .setSkinUrl(it?.optString("light"), it?.optString("dark"))
        }

        data.optJSONObject("rightImgs").also {
            binding
                .imageView
                .setSkinUrl(it?.optString("light"), it?.optString("dark"))
        }
    }

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainStyleButtonSpecialBinding) {
        // The click handler is registered once per holder and reads the bound item's data at tap
        // time. Any other action value does nothing.
        bindClick(holder, binding.confirmView) { _, data, position ->
            if (data.optString("action") == "matchConsultants"){
                listener.onStyleMatchConsultants()
            }
        }
    }
}
