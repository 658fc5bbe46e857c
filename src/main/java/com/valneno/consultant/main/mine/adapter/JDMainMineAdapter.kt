/*
 * A multi-type list adapter that registers one delegate per section and routes each entity to a
 * delegate by its type string. Every delegate except the bottom-space one gets the shared track
 * helper.
 */
package com.valneno.consultant.main.mine.adapter

import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.consultant.main.mine.model.JDMainMineMultiEntity
import com.open.qskit.adapter.BaseMultiTypeAdapter

class JDMainMineAdapter constructor(
    private val trackHelper: JDMainMineTrackHelper,
    private val onCloseQuestion: suspend (String) -> Boolean = { false }
) :
    BaseMultiTypeAdapter<JDMainMineMultiEntity>() {

    init {
        addDelegate(JDMainMineSettleInDelegate(trackHelper))
        addDelegate(JDMainMineAppointmentManageDelegate(trackHelper))
        addDelegate(JDMainMineSupervisionDelegate(trackHelper))
        addDelegate(JDMainMineCrisisSupportDelegate(trackHelper))
        addDelegate(JDMainMineCourseDelegate(trackHelper))
        addDelegate(JDMainMineBannerDelegate(trackHelper))
        addDelegate(JDMainMineProfessionalDelegate(trackHelper))
        addDelegate(JDMainMineCommunityDelegate(trackHelper))
        addDelegate(JDMainMineBottomSpaceDelegate())
        addDelegate(JDMainMineCounselorForumDelegate(trackHelper))
        // Only the column delegate receives the close callback, which by default returns false.
        addDelegate(JDMainMineColumnDelegate(trackHelper,onCloseQuestion))
    }

    // The entity's own type string is the key used to pick its delegate.
    override fun getItemType(data: JDMainMineMultiEntity, position: Int): String {
        return data.type
    }

}
