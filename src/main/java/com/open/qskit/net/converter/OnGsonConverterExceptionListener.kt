/*
 * Callback that receives a Type and the Throwable raised while handling it.
 */
package com.open.qskit.net.converter

import java.lang.reflect.Type

interface OnGsonConverterExceptionListener {
    fun onException(type: Type, e: Throwable)
}
