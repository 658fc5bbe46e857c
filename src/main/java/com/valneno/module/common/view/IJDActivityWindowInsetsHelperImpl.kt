/*
 * Provides an empty ArrayList so subclasses inherit working listener methods.
 */
package com.valneno.module.common.view

open class IJDActivityWindowInsetsHelperImpl : IJDActivityWindowInsetsHelper {

    override val insetListeners: MutableList<IJDActivityWindowInsetsHelper.BeforeAppyListener> =
        arrayListOf()
}
