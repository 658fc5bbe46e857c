/*
 * Lets a view react to skin changes while it is attached: a per-view callback subscribes to the
 * view's QMUI skin manager on attach, unsubscribes on detach, and passes each change to a
 * QSSkinViewHelper built with the caller's listener.
 */
@file:JvmName("QSSkinManagerKt")

package com.open.qskit.skin

import android.view.View
import com.open.qskit.skin.view.QSSkinViewHelper
import com.qmuiteam.qmui.skin.QMUISkinManager

fun View.liveSkinChanged(listener: (Boolean) -> Unit) {
    class LiveSkinChangedCallback(view: View, listener: (Boolean) -> Unit) :
        View.OnAttachStateChangeListener,
        QMUISkinManager.OnSkinChangeListener {
        /**
         * Resolved once at creation. It is null for non-QSBaseActivity contexts or before install,
         * and then no changes arrive.
         */
        private val manager = QSSkinManager.getSkinManager(view.context)
        private val skinHelper = QSSkinViewHelper(view.context, listener)
        init {
            // The attach listener reports only later attaches, so an already attached view
            // subscribes here at once.
            if (view.isAttachedToWindow){
                onViewAttachedToWindow()
            }
        }
        private fun onViewAttachedToWindow(){
            skinHelper.onAttachedToWindow()
            manager?.addSkinChangeListener(this)
        }
        override fun onViewAttachedToWindow(v: View) {
            onViewAttachedToWindow()
        }
        override fun onViewDetachedFromWindow(v: View) {
            skinHelper.onDetachedFromWindow()
            manager?.removeSkinChangeListener(this)
        }
        override fun onSkinChange(skinManager: QMUISkinManager, oldSkin: Int, newSkin: Int) {
            skinHelper.handleSkin()
        }
    }
    addOnAttachStateChangeListener(LiveSkinChangedCallback(this, listener))
}
