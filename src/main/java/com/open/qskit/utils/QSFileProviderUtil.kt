/*
 * Builds a content Uri for a file through FileProvider, using an authority made from the package
 * name plus ".utilcode.provider".
 */
package com.open.qskit.utils

import android.net.Uri
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.Utils
import java.io.File

object QSFileProviderUtil {
    fun file2Uri(file: File): Uri {
        val authority = Utils.getApp().packageName + ".utilcode.provider"
        // FileProvider throws IllegalArgumentException when no provider with this authority is
        // configured for the file's path.
        return FileProvider.getUriForFile(Utils.getApp(), authority, file)
    }
}
