/*
 * Declares an AsyncTaskLoader producing a QSFile, built from a Context and an optional starting
 * QSFile that defaults to null.
 */
package com.open.qskit.file

import android.content.Context
import android.os.Environment
import androidx.loader.content.AsyncTaskLoader

class QSFileLoader(context: Context, val file: QSFile? = null) :
    AsyncTaskLoader<QSFile>(context) {

    /**
     * 获取sdcard目录
     */
    override fun loadInBackground(): QSFile? {
        val fullExternalStorageDirectory = Environment.getExternalStorageDirectory()


        return null;
    }


}
