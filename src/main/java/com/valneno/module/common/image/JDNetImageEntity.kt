/*
 * Parcelable image item whose url the image viewer loads.
 */
package com.valneno.module.common.image

import android.os.Parcelable

interface JDNetImageEntity: Parcelable {

    val url:String?

}
