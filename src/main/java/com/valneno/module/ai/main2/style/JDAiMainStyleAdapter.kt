/*
 * Renders a list of JSON chat items by choosing one of four style delegates for each item. The
 * button and radio delegates report clicks through the listener passed in, and the counselor
 * delegate gets the adapter's one helper.
 */
package com.valneno.module.ai.main2.style

import com.valneno.module.ai.main2.JDAiMainCounselorHelper
import com.open.qskit.adapter.BaseMultiTypeAdapter
import org.json.JSONObject

class JDAiMainStyleAdapter(listener: OnStyleListener) : BaseMultiTypeAdapter<JSONObject>() {

    private var counselorHelper = JDAiMainCounselorHelper()

    init {
        addDelegate(JDAiMainFormReplyStyleDelegate())
        addDelegate(JDAiMainButtonSpecialStyleDelegate(listener))
        addDelegate(JDAiMainRadioButtonStyleDelegate(listener))
        addDelegate(JDAiMainCounselorStyleDelegate(counselorHelper))
    }

    /**
     * The delegate for each item is chosen by the string in its "model" field.
     */
    override fun getItemType(data: JSONObject, position: Int): String {
        return data.optString("model")
    }
}
