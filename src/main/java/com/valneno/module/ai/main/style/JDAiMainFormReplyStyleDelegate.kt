/*
 * Binds a "formReply" JSON item by putting its "text" into the tip view; it sets up no click
 * handling.
 */
package com.valneno.module.ai.main.style

import com.valneno.module.ai.databinding.JdAiMainStyleFormReplyBinding
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import org.json.JSONObject

class JDAiMainFormReplyStyleDelegate() : BaseTypeDelegate<JSONObject, JdAiMainStyleFormReplyBinding>() {

    override val itemType: String = "formReply"

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdAiMainStyleFormReplyBinding,
        data: JSONObject,
        position: Int
    ) {
        // When "text" is missing, optString yields an empty string, so no stale text stays on a
        // reused view.
        binding.tipView.text = data.optString("text")
    }

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainStyleFormReplyBinding) {

    }
}
