/*
 * Sorts message sender ids into system, consult, course, AI and interaction kinds, using prefixes
 * or exact ids. isSystemMsg and isInteractionMsg check JDCommonModule.isUserClientApp to pick the
 * user-side or consultant-side ids. A null sender id returns false in every check.
 */
package com.valneno.module.msg

import com.valneno.module.common.JDCommonModule

object JDSystemConstant {

    /**
     * 系统 Id
     */
    // 用户端-坐席Id
    const val SYSTEM_ID_USER_CONSULT = "usersys_1"

    // 用户端-系统Id
    const val SYSTEM_ID_USER_SYSTEM = "usersys_99"

    // 用户端-课程下线Id
    const val SYSTEM_ID_USER_COURSE = "usersys_10"

    // 用户端-交互通知Id
    const val SYSTEM_ID_USER_INTERACTION = "usersys_0"

    // 咨询师客户端-坐席Id
    const val SYSTEM_ID_CONSULTANT_CONSULT = "consys_1"

    // 咨询师客户端-系统Id
    const val SYSTEM_ID_CONSULTANT_SYSTEM = "consys_99"


    /**
     * Any id starting with "consys_" matches, including both the consult and system ids.
     */
    fun judgeShowSystemConversationForConsult(senderId: String?): Boolean {
        return senderId?.startsWith("consys_") ?: false
    }


    fun judgeShowSystemConversationForNormalUser(senderId: String?): Boolean {
        return senderId?.startsWith("usersys_") ?: false
    }

    /**
     * Either client's consult seat id matches, whatever kind of app is running.
     */
    fun isSystemConsultMsg(senderId: String?): Boolean {
        if (senderId == SYSTEM_ID_USER_CONSULT) {
            return true
        } else if (senderId == SYSTEM_ID_CONSULTANT_CONSULT) {
            return true
        } else {
            return false
        }
    }

    /**
     * Only the user-side course id exists, so consultant-side ids never match.
     */
    fun isSystemCourseMsg(senderId: String?): Boolean {
        if (senderId == SYSTEM_ID_USER_COURSE) {
            return true
        } else {
            return false
        }
    }

    fun isSystemSystemMsg(senderId: String?): Boolean {
        if (senderId == SYSTEM_ID_USER_SYSTEM) {
            return true
        } else if (senderId == SYSTEM_ID_CONSULTANT_SYSTEM) {
            return true
        } else {
            return false
        }
    }


    /**
     * The AI prefix check does not depend on the client type.
     */
    fun isAiMsg(senderId: String?): Boolean {
        return senderId?.startsWith("ai_user_") ?: false
    }


    /**
     * 系统消息
     */
    fun isSystemMsg(senderId: String?): Boolean {
        // The user app tests the "usersys_" prefix and the consultant app tests "consys_". So
        // "usersys_0", the interaction id, also counts as a system message on the user app.
        if (JDCommonModule.isUserClientApp()) {
            if (judgeShowSystemConversationForNormalUser(senderId)) {
                return true
            }
        } else {
            if (judgeShowSystemConversationForConsult(senderId)) {
                return true
            }
        }

        return false
    }

    /**
     * 交互通知
     */
    fun isInteractionMsg(senderId: String?): Boolean {
        // On the consultant app this always returns false.
        return if (JDCommonModule.isUserClientApp()) {
            senderId == SYSTEM_ID_USER_INTERACTION
        } else {
            false
        }
    }


}
