// TEMP placeholder (ai worker, not committed)
package com.valneno.module.common.launch

import android.content.Context

class JDCommonPrivacyWebActivity {
    companion object {
        fun startApplePrivacy(context: Context) {}
    }
}
