/*
 * Shows a form-reply item as one line of tip text taken from the item's text field, with no click
 * handling.
 */
package com.valneno.module.ai.main2.style

import com.valneno.module.ai.databinding.JdAiMainStyleFormReplyBinding
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import org.json.JSONObject

@Suppress("DEPRECATION")
class JDAiMainFormReplyStyleDelegate : BaseTypeDelegate<JSONObject, JdAiMainStyleFormReplyBinding>() {

    override val itemType = "formReply"

    override fun onBindViewHolder(
        holder: BindingViewHolder, binding: JdAiMainStyleFormReplyBinding, data: JSONObject, position: Int
    ) {
        // A missing text field shows an empty string, because optString defaults to one.
        binding.tipView.text = data.optString("text")
    }

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainStyleFormReplyBinding) {}
}
