/*
 * Blocks user input while a request runs by showing a full-screen, fully transparent dialog over
 * the top activity, and removes it on success or failure. The callback keeps at most one dialog
 * and replaces any earlier one on start. MarkDialog configures its window at construction and
 * fills it with an empty view that absorbs clicks.
 */
package com.open.qskit.mvvm.common

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.WindowCompat
import com.blankj.utilcode.util.ActivityUtils
import com.open.qskit.R
import com.open.qskit.extension.onClick
import com.open.qskit.mvvm.core.UiStateCallback

/**
 *
 * 遮罩弹窗
 *
 */
class UiTransparentLoadingMarkStateCallback<T> : UiStateCallback<T> {

    private var dialog: Dialog? = null

    override fun onStart() {

        dismiss()

        // No top activity, or a finishing one, means nothing is shown and dialog stays null.
        val activity = ActivityUtils.getTopActivity() ?: return

        if (activity.isFinishing) {
            return
        }

        MarkDialog(activity).also {
            it.show()

            dialog = it
        }
    }

    override fun onFail(e: Throwable) {

        dismiss()
    }

    override fun onSuccess(data: T) {

        dismiss()
    }

    private fun dismiss() {

        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }

        dialog = null
    }

    private class MarkDialog(context: Context) :
        AppCompatDialog(context, R.style.FullScreenTransparentDialog) {

        init {
            // Runs in init because the Dialog constructor has already created the window, so its
            // flags and type are set before show.
            setWindow()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            val decorView: View = View(context)

            // 拦截点击，防止穿透到下层
            decorView.onClick {

            }

            // -1 is MATCH_PARENT for both sides, so the click-absorbing view covers the whole
            // window.
            setContentView(decorView, ViewGroup.LayoutParams(-1, -1))

        }

        override fun show() {
            super.show()
        }

        private fun setWindow() {
            window?.run {

                setBackgroundDrawableResource(android.R.color.transparent);

                // Lets content extend under the status and navigation bars;
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS below is needed for the transparent bar colors
                // to take effect.
                WindowCompat.setDecorFitsSystemWindows(this, false);

                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                statusBarColor = Color.TRANSPARENT

                navigationBarColor = Color.TRANSPARENT

                setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)

                attributes = attributes.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT

                    height = WindowManager.LayoutParams.MATCH_PARENT

                    // A dim amount of zero leaves the screen beneath visible and unchanged.
                    dimAmount = 0f

                    /***全面屏挖孔屏幕适配***/
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // The cutout mode field exists only from API 28, hence the version check;
                        // short-edges lets the overlay reach into the cutout area.
                        layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    }
                }
            }
        }
    }
}
