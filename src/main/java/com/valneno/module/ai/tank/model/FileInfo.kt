/*
 * Holds a picked file's uri, name and size, all read-only.
 */
package com.valneno.module.ai.tank.model

import android.net.Uri

class FileInfo(val uri : Uri, val fileName : String, val size : Long)
