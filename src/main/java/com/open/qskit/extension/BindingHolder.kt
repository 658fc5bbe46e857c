/*
 * A contract for holders that expose a ViewGroup as bindingParentView.
 */
package com.open.qskit.extension

import android.view.ViewGroup

interface BindingHolder {

    val bindingParentView: ViewGroup

}
