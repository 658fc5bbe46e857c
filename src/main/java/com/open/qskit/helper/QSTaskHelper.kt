/*
 * Shows queued UI tasks, usually dialogs, one at a time in push order, each optionally tied to a
 * LifecycleOwner. push registers the task as an observer of that lifecycle and appends it.
 * showNext then makes the first task whose owner is resumed the current one on the UI thread. A
 * task stays current until its next() runs, whether called by the caller, by its owner's
 * ON_DESTROY or by a dialog window detaching, and the next eligible task then starts.
 */
package com.open.qskit.helper

import android.app.Dialog
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ThreadUtils
import java.util.LinkedList

/**
 * 顺序任务帮助类
 */
class QSTaskHelper {

    /**
     * Pending tasks in push order. The current task also stays here until next() removes it, so
     * residueSize counts it.
     */
    private val queue = LinkedList<Task>()
    /**
     * While this is non-null, showNext starts nothing else.
     */
    private var current: Task? = null

    abstract class Task : LifecycleEventObserver {
        private lateinit var helper: QSTaskHelper

        private var lifecycle: Lifecycle? = null
        /**
         * Lets next() run only once, so a dialog detach and a later ON_DESTROY advance the queue
         * just once.
         */
        private var finished = false

        open fun init(helper: QSTaskHelper, lifecycle: Lifecycle?) {
            this.helper = helper
            this.lifecycle = lifecycle
            this.lifecycle?.addObserver(this)
        }

        /**
         * 当前任务所有者。
         */
        internal fun isCurrent(lifecycle: Lifecycle): Boolean {
            return this.lifecycle == lifecycle
        }

        /**
         * 是否可以添加任务，拥有者已销毁不能添加任务。
         */
        internal fun isCanAdd(): Boolean {
            // A null lifecycle always passes. A DESTROYED owner fails because DESTROYED is below
            // INITIALIZED.
            return lifecycle?.currentState?.isAtLeast(Lifecycle.State.INITIALIZED) ?: true
        }

        /**
         * 是否可以弹出任务，拥有者必须处于 RESUMED 状态。
         */
        internal fun isCanShow(): Boolean {
            return lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) ?: true
        }

        /**
         * 进入下一个任务。
         */
        fun next() {
            if (finished) {
                return
            }
            finished = true
            lifecycle?.removeObserver(this)
            helper.next(this)
        }

        abstract fun onShow()

        open fun onCancel() {}

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> helper.showNext()

                Lifecycle.Event.ON_DESTROY -> next()

                else -> {
                    // no op
                }
            }
        }
    }

    fun pushDialog(owner: LifecycleOwner, dialog: Dialog?) {
        if (dialog == null) {
            return
        }
        pushDialog(owner) { dialog }
    }

    fun pushDialog(owner: LifecycleOwner, creator: () -> Dialog) {
        push(owner, object : Task() {
            private var _dialog: Dialog? = null

            override fun onShow() {
                // The dialog is created only when its turn comes, not at push time.
                val dialog = creator()
                val decorView = dialog.window?.decorView
                decorView?.addOnAttachStateChangeListener(object :
                    View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {}

                    // Dismissing the dialog detaches its decor view, and that is what advances the
                    // queue for dialog tasks.
                    override fun onViewDetachedFromWindow(v: View) {
                        decorView.removeOnAttachStateChangeListener(this)
                        next()
                    }
                })
                dialog.show()
                _dialog = dialog
            }

            override fun onCancel() {
                super.onCancel()
                _dialog?.dismiss()
            }
        })
    }

    /**
     * The block receives its own Task and must call next() on it. With no owner, only that call or
     * cancelAll ends it.
     */
    fun push(
        owner: LifecycleOwner? = null,
        task: (Task) -> Unit,
    ) {
        push(owner,
            object : Task() {
                override fun onShow() {
                    task(this)
                }
            })
    }

    fun push(
        owner: LifecycleOwner? = null,
        task: Task,
    ) {
        task.init(this, owner?.lifecycle)
        // A task whose owner is already destroyed is dropped without being queued or shown.
        if (task.isCanAdd()) {
            queue.addLast(task)
            showNext()
        }
    }

    internal fun next(task: Task) {
        queue.remove(task)
        if (current == task) {
            current = null
            showNext()
        }
    }

    internal fun showNext() {
        // Zero delay still defers the check to the UI thread's queue. Of several posted runs, only
        // the first that finds current null starts a task.
        ThreadUtils.runOnUiThreadDelayed({
            if (current != null) {
                return@runOnUiThreadDelayed
            }
            // Owners that are not resumed are skipped, so a later task can show before an earlier
            // one whose owner is paused.
            for (task in queue) {
                if (task.isCanShow()) {
                    current = task
                    task.onShow()
                    break
                }
            }
        }, 0)
    }

    /**
     * onCancel dismisses a dialog task. Nothing new starts here because the queue is now empty.
     */
    fun cancelAll() {
        queue.clear()
        current?.let {
            it.onCancel()
            current = null
        }
    }

    fun cancelAll(owner: LifecycleOwner) {
        val lifecycle = owner.lifecycle
        // Tasks are matched by the owner's Lifecycle instance, so tasks pushed without an owner
        // never match.
        queue.removeAll { it.isCurrent(lifecycle) }
        current?.let {
            if (it.isCurrent(lifecycle)) {
                it.onCancel()
                current = null
                showNext()
            }
        }
    }

    fun residueSize() = queue.size
}
