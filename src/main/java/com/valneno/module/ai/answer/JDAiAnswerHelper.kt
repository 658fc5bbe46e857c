/*
 * Wraps the one JDConsultantRecommendAQVM held by this object: each function starts a request on
 * it and observes the result. On success it either shows the recommend dialog or runs the caller's
 * block. On failure it only shows a toast with the error message.
 */
package com.valneno.module.ai.answer

import android.app.Activity
import android.content.Context
import com.valneno.module.ai.answer.dialog.JDAiAnswerRecommendQADialog
import com.valneno.module.ai.answer.model.JDConsultantQuestionData
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.utils.QSToastUtil

object JDAiAnswerHelper {
    private val vm: JDConsultantRecommendAQVM = JDConsultantRecommendAQVM()

    // 获取 推荐 问答
    fun showQADialog(context: Context, block: (Boolean) -> Unit) {
        vm.loadQuestion().observeForever {
            addCallback(UiLoadingStateCallback())
            onSuccess {
                // Shows nothing when the context is an Activity that is finishing or destroyed,
                // because adding a dialog window to such an Activity can throw; a non-Activity
                // context skips this check.
                if (context is Activity && (context.isFinishing || context.isDestroyed)) return@onSuccess
                JDAiAnswerRecommendQADialog(context, it, block).show()
            }
            onFail {
                QSToastUtil.show(it.message)
            }
        }
    }

    // 保存 问答 和 向下个问答
    fun cacheAnswer(anchorId: String?, data: JDConsultantQuestionData, block: () -> Unit) {
        vm.cacheAnswer(anchorId, data).observeForever {
            addCallback(UiLoadingStateCallback())
            onSuccess {
                block()
            }
            onFail {
                // block runs only on success, so after a failure the caller gets no call at all.
                QSToastUtil.show(it.message)
            }
        }
    }

    // 提交 问答 结果
    fun commitAnswer(data: JDConsultantQuestionData, block: () -> Unit) {
        vm.commitAnswer(data).observeForever {
            addCallback(UiLoadingStateCallback())
            onSuccess {
                block()
            }
            onFail {
                QSToastUtil.show(it.message)
            }
        }
    }

}
