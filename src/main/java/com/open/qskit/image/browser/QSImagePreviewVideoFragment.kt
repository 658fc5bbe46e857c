/*
 * Plays one local video inside the image browser, with a large play overlay, a small play/pause
 * button, a seek bar and elapsed/total time labels, and outside edit mode offers a long-press
 * sheet that copies the video into the shared Movies collection. The path and edit flag come from
 * the fragment arguments; loadVideo wires the VideoView listeners and shows a still frame in the
 * image view. playOrPause and resetVideo move the player between stopped, playing and paused,
 * using the first and reset flags to decide when the source must be set again. While playing, a
 * main-looper handler polls the position to drive the seek bar. Saving runs a permission check, a
 * copy through MediaStore, then a result toast.
 */
package com.open.qskit.image.browser

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.view.View
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import com.open.qskit.databinding.QsImageFragmentPreviewVideoBinding
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick
import com.open.qskit.extension.toDuration
import com.open.qskit.helper.QSPermissionHelper
import com.open.qskit.image.model.QSImage
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.mvvm.core.execute
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.ui.QSBaseFragment
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import java.io.File
import java.io.FileInputStream

/**
 *
 * @Description: 视频预览
 */
class QSImagePreviewVideoFragment : QSBaseFragment() {

    companion object {
        private const val KEY_IMAGE = "preview_image"
        private const val KEY_EDIT = "edit"

        /**
         * Stores the image and edit flag in the arguments, so they survive fragment recreation;
         * onViewCreated reads them back.
         */
        fun newInstance(image: QSImage, edit: Boolean): QSImagePreviewVideoFragment {
            return QSImagePreviewVideoFragment().also {
                val bundle = Bundle().apply {
                    putParcelable(KEY_IMAGE, image)
                    putBoolean(KEY_EDIT, edit)
                }
                it.arguments = bundle
            }
        }
    }

    private var edit: Boolean = false
    private val binding: QsImageFragmentPreviewVideoBinding by lazyCreateBinding()

    /**
     * first stays true until the first play sets the video path; reset is set by resetVideo, which
     * clears the VideoView source, so the next play must call setVideoPath again.
     */
    private var first: Boolean = true
    private var reset: Boolean = false
    private var path: String? = null

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        // A missing argument keeps the false default.
        edit = arguments?.getBoolean(KEY_EDIT) ?: edit
        path = arguments?.getParcelable<QSImage>(KEY_IMAGE)?.image

        binding.videoLayout.setOnClickListener {
            // In edit mode a tap goes to the hosting browser activity instead of toggling
            // playback; under any other activity the tap does nothing.
            if (edit) {
                (context as? QSImageBrowserActivity)?.onImageItemClick()
            } else {
                playOrPause()
            }
        }
        binding.smallPlayView.onClick {
            playOrPause()
        }
        binding.closeView.onClick {
            activity?.finish()
        }
        binding.seekView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Remembers whether the video was playing when the drag began, so onStopTrackingTouch
            // resumes only in that case.
            var play = false

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek. The handler's own progress updates arrive with fromUser
                // false and must not seek the player again.
                if (fromUser) {
                    binding.videoView.seekTo(seekBar.progress)
                    binding.timeBeginView.text = seekBar.progress.toDuration()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                play = binding.videoView.isPlaying
                if (play) {
                    binding.videoView.pause()
                }

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (play) {
                    binding.videoView.start()
                }
            }
        })

        // Long-press save exists only outside edit mode; in edit mode the whole control bar is
        // hidden instead.
        if (!edit) {
            binding.videoLayout.setOnLongClickListener {
                showSaveDialog(path)
                true
            }
        } else {
            binding.controllerLayout.visibility = View.GONE
        }

        loadVideo()
    }

    private fun loadVideo() {
        // Without a path, neither the play overlay nor any VideoView listener is set up.
        val path = this.path ?: return

        binding.playView.onClick {
            playOrPause()
        }

        binding.videoView.setOnInfoListener { mp, what, extra ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                updatePausePlay()
            }
            false
        }
        binding.videoView.setOnCompletionListener {
            resetVideo()
        }
        binding.videoView.setOnErrorListener { mp, what, extra ->
            resetVideo()
            // Returning false leaves the error to VideoView's default handling after the controls
            // are reset.
            false
        }

        updatePausePlay()

        //显示第一帧
        binding.imageView.loadImage(path)
    }

    private fun playOrPause() {
        if (binding.videoView.isPlaying) {
            binding.videoView.pause()
        } else {
            path?.let {
                // Example: the first tap sets the path and starts; a tap after a pause only calls
                // start; after completion or onPause, reset forces setVideoPath because the URI
                // was cleared.
                if (first) {
                    first = false
                    binding.videoView.setVideoPath(it)
                } else if (reset) {
                    reset = false
                    binding.videoView.setVideoPath(it)
                }
                binding.videoView.start()
            }
        }
        // Runs in both branches so the overlay, icon and polling match the new state.
        updatePausePlay()
    }

    private fun updatePausePlay() {
        val play = binding.videoView.isPlaying
        binding.playView.isVisible = !play
        binding.smallPlayView.setImageResource(if (play) R.drawable.qs_image_video_pause else R.drawable.qs_image_video_play)
        // The image is hidden only on play and not shown again on pause, so a paused video keeps
        // its current frame on screen.
        if (play) {
            binding.imageView.isVisible = false
        }
        if (play) {
            // Starts the polling loop; removeMessages drops pending ticks when playback is not
            // running.
            handler.sendEmptyMessage(0)
        } else {
            handler.removeMessages(0)
        }
    }

    /**
     * Each tick sets the bar's max to the duration and its progress to the position, both in
     * milliseconds; at 12000 of 60000 the bar sits at 20%. It reschedules itself every 500 ms only
     * while playing, so the loop ends on its own after a pause.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val progress = binding.videoView.currentPosition
            val max = binding.videoView.duration
            binding.seekView.max = max
            binding.seekView.progress = progress

            binding.timeBeginView.text = progress.toDuration()
            binding.timeEndView.text = max.toDuration()

            if (binding.videoView.isPlaying) {
                sendEmptyMessageDelayed(0, 500)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Auto-plays only on the first resume outside edit mode. Once first is false, coming back
        // to the fragment leaves the video stopped.
        if (!edit && first) {
            playOrPause()
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the fragment stops playback, so the next play reloads the source.
        resetVideo()
    }

    /**
     * Stops and clears the player source, then sets reset so playOrPause supplies the path again.
     * The time label and bar go back to the start, and the still image returns.
     */
    private fun resetVideo() {
        reset = true
        binding.videoView.stopPlayback()
        binding.videoView.setVideoURI(null)
        binding.imageView.isVisible = true
        binding.timeBeginView.text = binding.videoView.currentPosition.toDuration()
        binding.seekView.progress = 0
        updatePausePlay()
    }

    private fun showSaveDialog(url: String?) {
        // A blank path, or a context that is not a FragmentActivity, shows no sheet.
        if (url.isNullOrBlank()) {
            return
        }
        val context = getContext() as? FragmentActivity ?: return
        // An 8dp spacer tinted with the skin line colour, used as the sheet footer.
        val view = View(getContext()).also {
            it.minimumHeight = SizeUtils.dp2px(8f)
            it.skin {
                background(R.attr.qs_skin_color_line)
            }
        }
        QMUIBottomSheet.BottomListSheetBuilder(context)
            .setSkinManager(QSSkinManager.getSkinManager(context))
            .setGravityCenter(true)
            .setAddCancelBtn(true)
            .addItem("保存视频")
            .addContentFooterView(view)
            .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                dialog.dismiss()
                // The sheet has a single item, so any click means save.
                save(url)
            }
            .build()
            .show()
    }

    private fun save(url: String) {
        val activity = activity ?: return
        requestPermission(activity) {
            saveVideoUI(activity, url)
        }
    }


    private fun requestPermission(activity: FragmentActivity, block: () -> Unit) {
        // On Android 10 and later, inserting into the app's own MediaStore collection needs no
        // storage permission, so the block runs at once; older versions need
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            block()
            return
        }

        QSPermissionHelper(activity).request(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) { isGranted ->
            if (!isGranted) {
                // On denial the user gets a toast and nothing is saved.
                QSToastUtil.show(R.string.qs_image_save_permission)
                return@request
            }

            block()
        }
    }

    private fun saveVideoUI(activity: FragmentActivity, url: String) {
        // A false result from saveVideo is turned into an exception, so the observer takes the
        // onFail path. The loading callback shows 保存中 while the copy runs.
        activity.execute {
            if (!saveVideo(url)) {
                throw IllegalStateException("保存失败")
            }
        }.observe(activity) {
            addCallback(UiLoadingStateCallback("保存中"))
            onSuccess {
                QSToastUtil.show(R.string.qs_image_save_in_phone)
            }
            onFail {
                QSToastUtil.show(R.string.qs_image_save_fail)
            }
        }
    }

    /**
     * Copies the file at url byte for byte into a new MediaStore video entry. Returns false if the
     * insert yields no URI, if no output stream opens, or if any exception is thrown; exceptions
     * are logged.
     */
    private fun saveVideo(url: String): Boolean {
        try {
            val contentResolver = Utils.getApp().contentResolver
            val uri = createVideoUri(contentResolver) ?: return false
            // Deletes the just-inserted row, so a failed open leaves no empty entry behind.
            val output = contentResolver.openOutputStream(uri) ?: run { contentResolver.delete(uri, null, null); return false }
            output.use {
                FileInputStream(url).use {
                    it.copyTo(output)
                }
            }
        } catch (e: Exception) {
            LogUtils.e("保存视频异常", e)
            return false
        }
        return true
    }

    private fun createVideoUri(contentResolver: ContentResolver): Uri? {
        // Targets Movies/<app name>/<current millis>.mp4, so each save gets a new name.
        val saveFilePath = Environment.DIRECTORY_MOVIES + File.separator + AppUtils.getAppName()
        val saveFileName = System.currentTimeMillis().toString() + ".mp4"

        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, saveFileName)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            // On Android 10 and later, RELATIVE_PATH lets MediaStore place the file. Earlier
            // versions build an absolute path under external storage, create its folder, set DATA,
            // and post a media-scanner broadcast for the file 100 ms later on the UI thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Video.Media.RELATIVE_PATH, saveFilePath)
            } else {
                val file =
                    File(Environment.getExternalStorageDirectory(), saveFilePath + File.separator + saveFileName)
                FileUtils.createOrExistsDir(file.parentFile)
                put(MediaStore.Video.Media.DATA, file.absolutePath)

                ThreadUtils.runOnUiThreadDelayed({
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)).apply {
                        Utils.getApp().sendBroadcast(this)
                    }
                }, 100)
            }
        }
        return contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }
}
