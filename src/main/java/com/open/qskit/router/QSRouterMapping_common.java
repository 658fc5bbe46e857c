/*
 * Registers setting and payment routes. Two settings paths open activities by class. The
 * mini-program and payment-result paths run callbacks that pass the request to the pay helper.
 */
package com.open.qskit.router;

import com.valneno.module.common.setting.font.JDCommonSettingFontActivity;
import com.valneno.module.common.setting.skin.JDCommonSettingSkinActivity;
import com.valneno.smileback.pay.JDPayHelper;

public final class QSRouterMapping_common {

    public static final void map() {
        QSRouters.INSTANCE.map("/local_setting_skin", JDCommonSettingSkinActivity.class, null, false, 0);
        QSRouters.INSTANCE.map("/local_setting_fontSize", JDCommonSettingFontActivity.class, null, false, 0);
        QSRouters.INSTANCE.map("/wxminiprogram", new QSMethodInvoker() {
           @Override
           public void invoke(QSRouterRequest r) {
              JDPayHelper.openSmallApp(r);
           }
        }, null, false, 0);
        // The :orderId segment is a placeholder, so this one registration covers every order id
        // value.
        QSRouters.INSTANCE.map("/thirdpayresult/:orderId", new QSMethodInvoker() {
           @Override
           public void invoke(QSRouterRequest r) {
              JDPayHelper.thirdPayResult(r);
           }
        }, null, false, 0);
    }
}
