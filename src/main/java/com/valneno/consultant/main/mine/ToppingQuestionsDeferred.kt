/*
 * Calls api.toppingQuestions, wraps it with response and returns its dataOrNull list, or null if
 * anything throws.
 */
package com.valneno.consultant.main.mine

import com.valneno.consultant.main.mine.model.JDToppingQuestion
import com.open.qskit.mvvm.core.response

suspend fun JDMainMineVM.toppingQuestionsDeferred(): List<JDToppingQuestion>? {
    return runCatching { response(api.toppingQuestions()).dataOrNull() }.getOrNull()
}
