/*
 * Groups the four transition animations for each navigation style. The show and showResult
 * functions use openEnter and openExit when starting an activity. The dismiss function uses
 * closeEnter and closeExit when that activity finishes.
 */
package com.open.qskit.extension

import com.open.qskit.R

enum class QSAnimType(val openEnter: Int, val openExit: Int, val closeEnter: Int, val closeExit: Int) {

  Push(
    R.anim.qs_activity_push_open_enter,
    R.anim.qs_activity_push_open_exit,
    R.anim.qs_activity_push_close_enter,
    R.anim.qs_activity_push_close_exit
  ),
  Modal(
    R.anim.qs_activity_modal_open_enter,
    R.anim.qs_activity_modal_open_exit,
    R.anim.qs_activity_modal_close_enter,
    R.anim.qs_activity_modal_close_exit
  ),
  Fade(
    R.anim.qs_activity_fade_open_enter,
    R.anim.qs_activity_fade_open_exit,
    R.anim.qs_activity_fade_close_enter,
    R.anim.qs_activity_fade_close_exit
  )
}
