/*
 * Shows each JSONObject row through the view delegate that matches its "model" string. The four
 * delegates share one listener or one counselor helper, which lives as long as the adapter.
 */
package com.valneno.module.ai.main.style

import com.valneno.module.ai.main.JDAiMainCounselorHelper
import com.open.qskit.adapter.BaseMultiTypeAdapter
import org.json.JSONObject

class JDAiMainStyleAdapter(
    listener: OnStyleListener
) : BaseMultiTypeAdapter<JSONObject>() {

    private var counselorHelper = JDAiMainCounselorHelper()

    init {
        addDelegate(JDAiMainFormReplyStyleDelegate())
        addDelegate(JDAiMainButtonSpecialStyleDelegate(listener))
        addDelegate(JDAiMainRadioButtonStyleDelegate(listener))
        addDelegate(JDAiMainCounselorStyleDelegate(counselorHelper))
    }

    /**
     * A row with no "model" key gets an empty type string.
     */
    override fun getItemType(data: JSONObject, position: Int): String {
        return data.optString("model")
    }

}
