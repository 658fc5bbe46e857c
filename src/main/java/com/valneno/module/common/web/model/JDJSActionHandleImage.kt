/*
 * Opens a native image browser for "image.browser" requests and, on one screen only, records click
 * and slide analytics. The instance handle just forwards to the companion function. That function
 * takes a plain Context, method and data, so it can be called without building a JDJSAction.
 */
package com.valneno.module.common.web.model

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.valneno.module.common.web.web.JDWebView
import com.valneno.smileback.net.JDNetwork
import com.open.qskit.image.QSImageManager
import com.open.qskit.image.browser.QSImageBrowserActivity
import com.open.qskit.image.model.QSImage
import com.open.qskit.tracker.track.QSTrackerSensorsClick

class JDJSActionHandleImage(webView: JDWebView, action: JDJSAction) : JDJSActionHandle(webView, action) {

    override fun handle(): Boolean {
        return Companion.handle(context, method, data)
    }

    companion object {
        fun handle(context: Context, method: String?, data: String?): Boolean {
            if (method == "image.browser") {
                // When the parse gives null or the image list is empty, nothing opens, but the
                // method is still claimed.
                val imageData = GsonUtils.fromJson(data, JDJSImageData::class.java)
                imageData?.let {
                    if (!imageData.images.isNullOrEmpty()) {
                        val images = imageData.images.map { imagePath ->
                            QSImage(JDNetwork.getImageURL(imagePath))
                        }
                        QSImageManager.browser(context, images, imageData.position)
                        val topActivity = ActivityUtils.getTopActivity()
                        // Tracking runs only when the top activity's class name contains
                        // JDCourseDetailActivity.
                        if (topActivity.localClassName.contains("JDCourseDetailActivity")) {
                            // Records a click with an empty name that carries the starting
                            // picture_sequence.
                            QSTrackerSensorsClick.trackButtonClick(
                                context,
                                ""
                            ) { it.put("picture_sequence", imageData.position) }
                            // Assigning the browser's shared listener replaces any earlier one.
                            // When the reported index differs from position, a PictureSlide is
                            // tracked and position becomes -1, so every later index also differs
                            // and is tracked. Example: start at 2, report 3 tracks it, then report
                            // 2 tracks it too.
                            QSImageBrowserActivity.listener = {
                                if (it != imageData.position) {
                                    QSTrackerSensorsClick.trackEvent(context, "PictureSlide") { properties ->
                                        properties.put("picture_sequence", it)
                                    }
                                    imageData.position = -1
                                }
                            }
                        }
                    }
                }
                return true
            }
            return false
        }
    }

}
