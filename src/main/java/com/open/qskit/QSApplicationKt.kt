/*
 * Casts the application context and throws ClassCastException unless it is a QSApplication.
 */
package com.open.qskit

import android.content.Context

fun Context.getQSApplication(): QSApplication {
    return applicationContext as QSApplication
}
