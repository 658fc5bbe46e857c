/*
 * Registers the AI module's single route, a chat path whose callback hands the whole request to
 * the AI main activity.
 */
package com.open.qskit.router;

import com.valneno.module.ai.main2.JDAiMainActivity;

public final class QSRouterMapping_ai {

    public static final void map() {
        QSRouters.INSTANCE.map("/artificial/chat", new QSMethodInvoker() {
            @Override
            public void invoke(QSRouterRequest r) {
                JDAiMainActivity.Companion.startRouter(r);
            }
        }, null, true, 2);
    }
}
