/*
 * Declares a callback through which an implementer supplies a bottom view.
 */
package com.valneno.module.ai.main.view

import android.view.View

interface OnAiTankTabViewCallback {

    fun getBottomView(): View

}
