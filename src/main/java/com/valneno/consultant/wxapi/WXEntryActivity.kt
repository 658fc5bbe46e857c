/*
 * Handles WeChat SDK requests: a show-message request sends its messageExt to the link handler,
 * and every request still reaches the base callback.
 */
package com.valneno.consultant.wxapi

import com.valneno.consultant.launch.JDLinkHandlerActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.umeng.socialize.weixin.view.WXCallbackActivity

@SensorsDataIgnoreTrackAppViewScreen
class WXEntryActivity : WXCallbackActivity() {

    override fun onReq(req: BaseReq?) {
        if (req != null && req.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req is ShowMessageFromWX.Req) {
            val extInfo = req.message.messageExt
            JDLinkHandlerActivity.start(this, extInfo)
        }
        // Called for every request, including ones handled above, so the base class's own handling
        // still runs.
        super.onReq(req)
    }

}
