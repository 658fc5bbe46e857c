/*
 * Enumerates the status bar styles a caller can choose between.
 */
package com.open.qskit.extension

enum class QSStatusBarStyle {
    Default,
    Light,
    Dark,
}
