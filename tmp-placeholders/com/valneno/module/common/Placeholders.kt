// THROWAWAY: stand-ins for module.common pieces (another worker's area), only for the account tests' narrowed build.
package com.valneno.module.common

object JDCommonModule {
    var userClient = true
    fun isUserClientApp() = userClient
}

object JDCommonConstants {
    fun serviceAgreementUrl() = "/landings/service_agreement"
    fun serviceAndPrivacyUrl() = "https://www.counsel-site.example/daily/privacy.html"
    fun applePrivacyUrl() = "/landings/apple_privacy"
}
