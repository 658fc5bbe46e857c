package com.open.qskit.extension

import android.graphics.Color

//阴影
data class QSNavShadow(
    val color: Int = Color.BLACK,//0xFF000000
    val alpha: Float = 0.5f,
    val elevation: Int = 8,
)
