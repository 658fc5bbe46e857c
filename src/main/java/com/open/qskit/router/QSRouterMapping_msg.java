/*
 * Registers message routes. History and two video paths open activities by class, and a :user_id
 * conversation path runs a callback into the IM helper.
 */
package com.open.qskit.router;

import com.valneno.module.msg.history.JDMsgHistoryChatActivity;
import com.valneno.module.msg.im.JDIMHelper;
import com.valneno.module.msg.videoConsult.JDVideoConsultActivity;

public final class QSRouterMapping_msg {

    public static final void map() {
        QSRouters.INSTANCE.map("/conversations/history", JDMsgHistoryChatActivity.class, null, true, 0);
        // Both video paths map to the same activity with identical arguments, and they use 1 where
        // the others use 0.
        QSRouters.INSTANCE.map("/video", JDVideoConsultActivity.class, null, true, 1);
        QSRouters.INSTANCE.map("/counselings/video", JDVideoConsultActivity.class, null, true, 1);
        QSRouters.INSTANCE.map("/conversation_users/:user_id", new QSMethodInvoker() {
           @Override
           public void invoke(QSRouterRequest r) {
              JDIMHelper.conversationUsers(r);
           }
        }, null, true, 0);
    }
}
