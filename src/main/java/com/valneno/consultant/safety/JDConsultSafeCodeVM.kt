/*
 * Sends three safety-code requests, parses each reply into ConsultSafetyCodeStatus and hands it to
 * the caller's UI-state callback block through data and taskUi. judgeSafetyCodeStatus is a GET
 * that reports whether a code exists and was already entered. setSafetyCode and verifySafetyCode
 * post to the same path and differ only in the fields sent. The class keeps no state between
 * calls.
 */
package com.valneno.consultant.safety

import com.valneno.smileback.net.ApiX
import com.open.qskit.extension.taskUi
import com.open.qskit.mvvm.core.UiStateCallbackFun
import com.open.qskit.mvvm.core.data

class JDConsultSafeCodeVM {

    // 判断是否设置了安全密码，是否输入了安全密码
    fun judgeSafetyCodeStatus(callback: UiStateCallbackFun<ConsultSafetyCodeStatus>.() -> Unit) {
        ApiX.get<ConsultSafetyCodeStatus>(
            "/japi/v1/user/safeCode/canEasySafe",
            ConsultSafetyCodeStatus::class.java
        )
            .data()
            .taskUi(callback)
    }

    // 设置安全密码
    fun setSafetyCode(password: String, callback: UiStateCallbackFun<ConsultSafetyCodeStatus>.() -> Unit) {
        // The same password fills both fields, so the request itself never carries a mismatched
        // confirmation.
        val params = mapOf(
            "easy_safe_password" to password,
            "easy_safe_password_confirmation" to password,
        )
        ApiX.post<ConsultSafetyCodeStatus>(
            "/japi/v1/user/safeCode/verifyEasySafe",
            ConsultSafetyCodeStatus::class.java,
            params
        )
            .data()
            .taskUi(callback)
    }

    // 校验安全密码
    fun verifySafetyCode(password: String, callback: UiStateCallbackFun<ConsultSafetyCodeStatus>.() -> Unit) {
        // Only the single password field is sent here; the confirmation field is left out.
        val params = mapOf(
            "easy_safe_password" to password,
        )
        ApiX.post<ConsultSafetyCodeStatus>(
            "/japi/v1/user/safeCode/verifyEasySafe",
            ConsultSafetyCodeStatus::class.java,
            params
        )
            .data()
            .taskUi(callback)
    }
}
