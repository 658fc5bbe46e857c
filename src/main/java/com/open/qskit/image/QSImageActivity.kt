/*
 * Hosts image selection, browsing and editing in one fragment activity, choosing its first
 * fragment from the action and data read from the intent extras. Camera selection shows no
 * fragment; it launches a capture intent aimed at a cache file and calls onResult once the photo
 * is taken. Results gather in images. onResult passes them to dismiss as a parcelable list under
 * qs_key_data, first sending a selection with editing enabled through QSImageEditFragment.
 */
package com.open.qskit.image

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PathUtils
import com.open.qskit.extension.dismiss
import com.open.qskit.image.browser.QSImageBrowserFragment
import com.open.qskit.image.edit.QSImageEditFragment
import com.open.qskit.image.list.QSImageListFragment
import com.open.qskit.image.model.QSImage
import com.open.qskit.ui.QSFragmentActivity
import com.open.qskit.utils.QSFileProviderUtil
import com.qmuiteam.qmui.arch.QMUIFragment
import java.io.File

class QSImageActivity : QSFragmentActivity() {

    var action: QSImageManager.Action? = null
    var data: QSImageManager.ActionData? = null
    /**
     * Filled with results for onResult. For a camera capture it holds the target file's path
     * before the photo exists.
     */
    val images = arrayListOf<QSImage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate. The first-fragment methods below return
        // no fragment while data is missing.
        action = intent.getSerializableExtra("qs_key_action") as? QSImageManager.Action
        data = intent.getParcelableExtra("qs_key_data")

        // Finishing here, with super.onCreate still called, means no fragment is built from
        // missing arguments.
        if (action == null || data == null) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        super.onCreate(savedInstanceState)
    }

    override fun getDefaultFirstFragment(): Class<out QMUIFragment?>? {
        val data = data ?: return null
        when (action) {
            QSImageManager.Action.SELECT -> {
                val data = data as QSImageManager.ActionSelect
                if (data.from == QSImageManager.From.CAMERA) {
                    // 拍照只能有一个
                    val file =
                        File(
                            PathUtils.getExternalAppCachePath(),
                            "camera_${System.currentTimeMillis()}.jpg"
                        )
                    // Added before launching so that onResult has the path to return after a
                    // successful capture. The millisecond timestamp keeps file names apart.
                    images.add(QSImage(file.absolutePath))

                    val intent = IntentUtils.getCaptureIntent(QSFileProviderUtil.file2Uri(file))
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    if (IntentUtils.isIntentAvailable(intent)) {
                        // Any result other than RESULT_OK finishes the activity without returning
                        // the reserved path.
                        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                            if (result.resultCode == RESULT_OK) {
                                onResult()
                            } else {
                                finish()
                            }
                        }.launch(intent)
                    } else {
                        // No app can handle the capture intent, so the activity closes.
                        finish()
                    }
                    // No first fragment is shown while the camera is open.
                    return null
                }
                return QSImageListFragment::class.java
            }
            QSImageManager.Action.BROWSER -> return QSImageBrowserFragment::class.java
            QSImageManager.Action.EDIT -> return QSImageEditFragment::class.java
            null -> {}
        }
        return null
    }

    override fun instantiationFirstFragment(
        cls: Class<out QMUIFragment?>?,
        intent: Intent?
    ): QMUIFragment? {
        val data = data ?: return null
        when (action) {
            QSImageManager.Action.SELECT -> {
                val data = data as QSImageManager.ActionSelect
                return if (data.from == QSImageManager.From.CAMERA) {
                    null
                } else {
                    // Selecting for editing caps the count at 1; for example, edit true with max 9
                    // passes 1, while edit false passes 9.
                    QSImageListFragment.newInstance(data.source, if (data.edit) 1 else data.max)
                }
            }
            QSImageManager.Action.BROWSER -> {
                val data = data as QSImageManager.ActionBrowser
                return QSImageBrowserFragment.newInstance(data.source, data.index)
            }
            QSImageManager.Action.EDIT -> {
                val data = data as QSImageManager.ActionEdit
                return QSImageEditFragment.newInstance(data.rectangle)
            }
            null -> {}
        }
        // Reached only when action is null, so the base class builds the fragment from cls.
        return super.instantiationFirstFragment(cls, intent)
    }

    fun onResult() {
        // For SELECT, data is an ActionSelect. With editing enabled, the edit fragment is opened
        // first, and only a call made while it is the current fragment goes on to deliver the
        // result.
        if (action == QSImageManager.Action.SELECT && (data as QSImageManager.ActionSelect).edit) {
            if (currentFragment !is QSImageEditFragment) {
                startFragment(QSImageEditFragment.newInstance())
                return
            }
        }

        var data: Intent? = null
        // An empty list hands dismiss a null intent instead of an empty one.
        if (images.isNotEmpty()) {
            data = Intent().also {
                it.putParcelableArrayListExtra("qs_key_data", images)
            }
        }
        dismiss(data)
    }
}
