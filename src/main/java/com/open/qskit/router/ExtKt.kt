/*
 * Extension helpers that route a URL through QSRouters from a View, Fragment or Context, and do
 * nothing when the URL is null or empty or no Context is available.
 */
@file:JvmName("ExtKt")

package com.open.qskit.router

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

fun View.navigation(url: String?) {
    if (!url.isNullOrEmpty()) context?.navigation(url)
}

fun Fragment.navigation(url: String?) {
    if (!url.isNullOrEmpty()) context?.let { QSRouters.build(it).navigation(url) }
}

fun Context.navigation(url: String?) {
    if (!url.isNullOrEmpty()) QSRouters.build(this).navigation(url)
}
