/*
 * Provides a menu view with one upload button that records the click with two trackers and then
 * opens the upload flow for the held info. setData supplies that info, and setShowUpload shows or
 * hides the button.
 */
package com.valneno.module.ai.tank.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valneno.module.ai.databinding.JdAiTankViewMenuBinding
import com.valneno.module.ai.main.model.JDAiMainInfo
import com.valneno.module.ai.tank.JDAiTankUploadHelper
import com.open.qskit.extension.onClick
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick

internal class JDAiTankMenuView : FrameLayout {

    private val binding: JdAiTankViewMenuBinding

    /**
     * Stays null until setData is called. The upload click passes whatever value is held at click
     * time, null included.
     */
    private var info: JDAiMainInfo? = null

    /**
     * Also generates the one-argument constructor, for callers that supply no attributes.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        binding = JdAiTankViewMenuBinding.inflate(LayoutInflater.from(context), this, true)

        binding.uploadView.onClick {
            QSTrackerClick.track(it, "add_my_knowledge")
            QSTrackerSensorsClick.trackButtonClick(it, "add_my_knowledge")

            JDAiTankUploadHelper.showUpload(it.context, info)
        }
    }

    fun setData(info: JDAiMainInfo?) {
        this.info = info
    }

    fun setShowUpload(show: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden button also takes no layout space.
        binding.uploadView.visibility = if (show) View.VISIBLE else View.GONE
    }

}
