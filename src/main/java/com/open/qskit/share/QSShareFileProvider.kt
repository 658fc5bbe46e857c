package com.open.qskit.share

import androidx.core.content.FileProvider

/**
 *<pre>
 *    desc   : 自定以FileProvider，分享文件需要
 *</pre>
 */
class QSShareFileProvider: FileProvider() {
}
