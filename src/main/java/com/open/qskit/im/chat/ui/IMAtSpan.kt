package com.open.qskit.im.chat.ui

import android.text.style.ForegroundColorSpan

/**
 * @ 提及高亮 span：以指定颜色标记文本，并记录被提及用户的 [userId]。
 */
internal class IMAtSpan(color: Long, val userId: String?) : ForegroundColorSpan(color.toInt())
