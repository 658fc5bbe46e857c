// THROWAWAY placeholder (module.common area)
package com.valneno.module.common.update

import android.app.Dialog
import android.content.Context

object JDCommonUpdateHelper {
    fun checkUpdateAutoShowDialog(context: Context, userId: String?, intercept: ((dialog: Dialog) -> Unit)? = null) {}
}
