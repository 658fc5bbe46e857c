/*
 * Declares an internal class that has no members or behaviour.
 */
package com.open.qskit.download

internal class QSDownloadManager {

}
