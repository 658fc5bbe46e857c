/*
 * Binds a fixed-button card from a JSON item: the title, subtitle and button text come from string
 * fields, and the background and right-side images each take a light and a dark URL. The click
 * handler is attached once, when the holder is created, and it calls the listener only when the
 * item's action is matchConsultants.
 */
package com.valneno.module.ai.main2.style

import com.valneno.module.ai.databinding.JdAiMain2StyleButtonSpecialBinding
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import org.json.JSONObject

/**
 * 特殊卡片
 */
@Suppress("DEPRECATION")
class JDAiMainButtonSpecialStyleDelegate(private val listener: OnStyleListener) :
    BaseTypeDelegate<JSONObject, JdAiMain2StyleButtonSpecialBinding>() {

    override val itemType = "fixedButton"

    override fun onBindViewHolder(
        holder: BindingViewHolder, binding: JdAiMain2StyleButtonSpecialBinding, data: JSONObject, position: Int
    ) {
        binding.titleView.text = data.optString("title")
        binding.textView.text = data.optString("subTitle")
        binding.confirmView.text = data.optString("buttonText")

        val bgImgs = data.optJSONObject("bgImgs")
        // When bgImgs is missing, the safe calls pass null for both URLs. When the object is
        // present but a key is missing, optString passes an empty string instead.
        binding.backgroundImageView.setSkinUrl(bgImgs?.optString("light"), bgImgs?.optString("dark"))

        val rightImgs = data.optJSONObject("rightImgs")
        binding.imageView.setSkinUrl(rightImgs?.optString("light"), rightImgs?.optString("dark"))
    }

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMain2StyleButtonSpecialBinding) {
        bindClick(holder, binding.confirmView) { _, data, _ ->
            if (data.optString("action") == "matchConsultants") {
                listener.onStyleMatchConsultants()
            }
        }
    }
}
