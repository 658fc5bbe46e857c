/*
 * Registers all five route tables by calling each module's static map once, in the order shown.
 */
package com.open.qskit.router;

public final class QSRouterInit {

    public static final void init() {
        QSRouterMapping_jdxl.map();
        QSRouterMapping_user.map();
        QSRouterMapping_msg.map();
        QSRouterMapping_ai.map();
        QSRouterMapping_common.map();
    }
}
