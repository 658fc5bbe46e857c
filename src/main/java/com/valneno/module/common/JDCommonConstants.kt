/*
 * Returns the addresses of the agreement and privacy pages: two depend on
 * JDCommonModule.isUserClientApp and are relative paths with no host, while the combined
 * service-and-privacy page is always one full address.
 */
package com.valneno.module.common

object JDCommonConstants {

    /**
     * 用户协议
     * */
    fun serviceAgreementUrl(): String {
        return if (!JDCommonModule.isUserClientApp)
            "/daily/service_agreement_partner/index.htm"
        else
            "/landings/service_agreement"
    }

    /**
     * 服务协议与隐私条例
     * */
    fun serviceAndPrivacyUrl(): String {
        return "https://www.counsel-site.example/daily/privacy.html"
    }

    /**
     * 隐私条例
     * */
    fun applePrivacyUrl(): String {
        return if (JDCommonModule.isUserClientApp) "/landings/apple_privacy" else "/landings/experts_privacy"
    }

}
