/*
 * Holds one file entry's name and path, its directory flag and its child entries.
 */
package com.open.qskit.file

class QSFile(private val name: String, private val path: String) {
    /**
     * 如果file是一个目录，返回目录中的文件和子目录
     */
    var files: List<QSFile>? = null
        set
    /**
     * 判断File对象是否为文件夹对象
     */
    var directory: Boolean = false
        set
}
