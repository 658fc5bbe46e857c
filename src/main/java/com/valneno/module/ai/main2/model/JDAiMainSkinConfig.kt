package com.valneno.module.ai.main2.model

import com.valneno.module.ai.R

/**
 * Each visual property is a Light/Dark pair. Every skin below fills both halves, even a
 * single-mode skin where the two halves are identical. Colors are ARGB Longs, not Ints, because
 * literals such as 0xCCFFFFFF exceed Int.MAX_VALUE.
 */
class JDAiMainSkinConfig(
    /// 皮肤类型
    val skin: Int,
    /// 加载布局
    val loadingLayoutId: Int,
    /// 加载动画
    val loadingIcon: Int,
    /// 背景 - light
    val backgroundLight: Int,
    /// 背景 - dark
    val backgroundDark: Int,
    /// AI 头像
    val aiPhoto: Int,
    /// AI 消息背景 - 我的问题 - light
    val messageQueryBackgroundGradientLight: String,
    /// AI 消息背景 - 我的问题 - dark
    val messageQueryBackgroundGradientDark: String,
    /// AI 消息背景 - 我的回答 - light
    val messageAnswerBackgroundColorLight: Long,
    /// AI 消息背景 - 我的回答 - dark
    val messageAnswerBackgroundColorDark: Long,
    /// 切换到语音键盘 Icon
    val typeRecordIcon: Int,
    /// 切换到文字键盘 Icon
    val typeKeyboardIcon: Int,
    /// 发送 Icon
    val sendIcon: Int,
    /// 停止 Icon
    val stopIcon: Int,
    /// 输入框 - 提示文字
    val inputHint: String,
    /// 输入框 - 提示文字颜色 - light
    val inputHintColorLight: Long,
    /// 输入框 - 提示文字颜色 - dark
    val inputHintColorDark: Long,
    /// 输入框 - 边框颜色 - light
    val inputBorderColorLight: Long,
    /// 输入框 - 边框颜色 - dark
    val inputBorderColorDark: Long,
    /// 输入框 - 背景颜色 - light
    val inputBackgroundColorLight: Long,
    /// 输入框 - 背景颜色 - dark
    val inputBackgroundColorDark: Long,
    /// 底部说明
    val bottomTipTextColor: Long,
    /// 按住说话 - light
    val recordTextColorLight: Long,
    /// 按住说话 - dark
    val recordTextColorDark: Long,
    /// 按住说话 - 背景颜色 - 渐变
    val recordGradient: String,
    /// 按住说话 - 背景颜色 - light
    val recordBackgroundGradientLight: String,
    /// 按住说话 - 背景颜色 - dark
    val recordBackgroundGradientDark: String,
    /// 切换文字/语音键盘 - 颜色 - light
    val inputTypeBackgroundLight: Long,
    /// 切换文字/语音键盘 - 颜色 - dark
    val inputTypeBackgroundDark: Long,
    /// 返回按钮 - dark
    val backDark: Int,
    /// 聊天记录 - 时间 - light
    val timeColorLight: Long,
    /// 聊天记录 - 时间 - dark
    val timeColorDark: Long
) {
    companion object {
        /**
         * "dream" and "lifescript" use SKIN_LIGHT_DARK and give different light and dark values.
         * "answer" uses SKIN_DARK and repeats the same value in both halves.
         */
        const val SKIN_LIGHT_DARK = 1
        const val SKIN_LIGHT = 2
        const val SKIN_DARK = 3

        /**
         * Returns null for a null channel or any name other than the three below. Matching is
         * exact and case-sensitive, so callers must handle null.
         */
        fun getSkinConfig(channel: String?): JDAiMainSkinConfig? {
            // Arguments are positional, and many neighbours share a type (Int ids, Long colors,
            // String gradients). A swapped or inserted parameter therefore still compiles, so keep
            // each slot comment in constructor order. In 0xCCFFFFFF the alpha byte 0xCC is
            // 204/255, about 80% opaque white. Gradient strings are '#AARRGGBB' stops joined by
            // '_'. For example, "#00DFC2F1_#ffDFC2F1_..." has four stops, and the first has alpha
            // 00, so it fades in from transparent.
            return when (channel) {
                "dream" -> JDAiMainSkinConfig(
                    SKIN_LIGHT_DARK, // UI_SKIN
                    R.layout.jd_ai_main_view_loading_dream, // UI_LOADING_LAYOUT
                    R.raw.jd_ai_main_skin_dream_message_loading, // UI_LOADING
                    R.drawable.jd_ai_main_skin_dream_background_light, // UI_BACKGROUND_LIGHT
                    R.drawable.jd_ai_main_skin_dream_background_dark, // UI_BACKGROUND_DARK
                    R.drawable.jd_ai_main_skin_dream_ai_photo, // UI_AI_PHOTO
                    "#ffD0BEFF", // UI_MESSAGE_QUERY_GRADIENT_LIGHT
                    "#ff8074B5", // UI_MESSAGE_QUERY_GRADIENT_DARK
                    0xCCFFFFFF, // UI_MESSAGE_ANSWER_BACKGROUND_COLOR_LIGHT
                    0x29000000, // UI_MESSAGE_ANSWER_BACKGROUND_COLOR_DARK
                    R.drawable.jd_ai_main_skin_dream_type_record, // UI_TYPE_RECORD
                    R.drawable.jd_ai_main_skin_dream_type_keyboard, // UI_TYPE_KEYBOARD
                    R.drawable.jd_ai_main_skin_dream_send, // UI_SEND
                    R.drawable.jd_ai_main_skin_dream_stop, // UI_STOP
                    "说说你的一个梦吧", // UI_INPUT_HINT
                    0xFF9A87CD, // UI_INPUT_HINT_COLOR_LIGHT
                    0xFF9893EA, // UI_INPUT_HINT_COLOR_DARK
                    0xFF9A87CD, // UI_INPUT_BORDER_COLOR_LIGHT
                    0xFF8E89E4, // UI_INPUT_BORDER_COLOR_DARK
                    0x66FFFFFF, // UI_INPUT_BACKGROUND_COLOR_LIGHT
                    0x00000000, // UI_INPUT_BACKGROUND_COLOR_DARK
                    0xFF928FD0, // UI_BOTTOM_TIP_TIEXT_COLOR
                    0xFF6D68B6, // UI_RECORD_TEXT_COLOR_LIGHT
                    0xFFC0BDF0, // UI_RECORD_TEXT_COLOR_DARK
                    "#ff8580C3_#ffB18ECB", // UI_RECORD_GRADIENT
                    "#00DFC2F1_#ffDFC2F1_#ffC3B2F3_#ffC3B2F3", // UI_RECORD_BACKGROUND_GRADIENT_LIGHT
                    "#00222541_#ff222541_#ff1B2047_#ff1B2047", // UI_RECORD_BACKGROUND_GRADIENT_DARK
                    0x99FFFFFF, // UI_INPUT_TYPE_BACKGROUND_LIGHT
                    0x3d000000, // UI_INPUT_TYPE_BACKGROUND_DARK
                    R.drawable.jd_ai_main_skin_dream_back_dark, // UI_BACK_DARK
                    0x4D191919, // UI_TIME_COLOR_LIGHT
                    0x99FAFAFA, // UI_TIME_COLOR_DARK

                    )
                "lifescript" -> JDAiMainSkinConfig(
                    SKIN_LIGHT_DARK, // UI_SKIN
                    R.layout.jd_ai_main_view_loading_life, // UI_LOADING_LAYOUT
                    R.raw.jd_ai_main_skin_life_message_loading, // UI_LOADING
                    R.drawable.jd_ai_main_skin_life_background_light, // UI_BACKGROUND_LIGHT
                    R.drawable.jd_ai_main_skin_life_background_dark, // UI_BACKGROUND_DARK
                    R.drawable.jd_ai_main_skin_life_ai_photo, // UI_AI_PHOTO
                    "#ffFFECCA", // UI_MESSAGE_QUERY_GRADIENT_LIGHT
                    "#ff937B69", // UI_MESSAGE_QUERY_GRADIENT_DARK
                    0xCCFFFFFF, // UI_MESSAGE_ANSWER_BACKGROUND_COLOR_LIGHT
                    0x29000000, // UI_MESSAGE_ANSWER_BACKGROUND_COLOR_DARK
                    R.drawable.jd_ai_main_skin_life_type_record, // UI_TYPE_RECORD
                    R.drawable.jd_ai_main_skin_life_type_keyboard, // UI_TYPE_KEYBOARD
                    R.drawable.jd_ai_main_skin_life_send, // UI_SEND
                    R.drawable.jd_ai_main_skin_life_stop, // UI_STOP
                    "在这里写下你的回答", // UI_INPUT_HINT
                    0xFFD99561, // UI_INPUT_HINT_COLOR_LIGHT
                    0xFFD99561, // UI_INPUT_HINT_COLOR_DARK
                    0xFFD08F5E, // UI_INPUT_BORDER_COLOR_LIGHT
                    0xFFD08F5E, // UI_INPUT_BORDER_COLOR_DARK
                    0x66FFFFFF, // UI_INPUT_BACKGROUND_COLOR_LIGHT
                    0x00000000, // UI_INPUT_BACKGROUND_COLOR_DARK
                    0xFFC79560, // UI_BOTTOM_TIP_TIEXT_COLOR
                    0xFFD48549, // UI_RECORD_TEXT_COLOR_LIGHT
                    0xFFE4985F, // UI_RECORD_TEXT_COLOR_DARK
                    "#ffE79950_#ffFFD890", // UI_RECORD_GRADIENT
                    "#00E7D1C1_#ffE7D1C1_#ffE3DDDE_#ffE3DDDE", // UI_RECORD_BACKGROUND_GRADIENT_LIGHT
                    "#00736554_#ff736554_#ff7B6F5F_#ff7B6F5F", // UI_RECORD_BACKGROUND_GRADIENT_DARK
                    0x99FFFFFF, // UI_INPUT_TYPE_BACKGROUND_LIGHT
                    0x3d000000, // UI_INPUT_TYPE_BACKGROUND_DARK
                    R.drawable.jd_ai_main_skin_life_back_dark, // UI_BACK_DARK
                    0x4D191919, // UI_TIME_COLOR_LIGHT
                    0x99FAFAFA, // UI_TIME_COLOR_DARK
                )
                "answer" -> JDAiMainSkinConfig(
                    SKIN_DARK, // UI_SKIN
                    R.layout.jd_ai_main_view_loading_answer, // UI_LOADING_LAYOUT
                    R.raw.jd_ai_main_skin_answer_message_loading, // UI_LOADING
                    R.drawable.jd_ai_main_skin_answer_background, // UI_BACKGROUND_LIGHT
                    R.drawable.jd_ai_main_skin_answer_background, // UI_BACKGROUND_DARK
                    R.drawable.jd_ai_main_skin_answer_ai_photo, // UI_AI_PHOTO
                    "#ffB29B83", // UI_MESSAGE_QUERY_GRADIENT_LIGHT
                    "#ffB29B83", // UI_MESSAGE_QUERY_GRADIENT_DARK
                    0x4C000000, // UI_MESSAGE_ANSWER_BACKGROUND_COLOR_LIGHT
                    0x4C000000, // UI_MESSAGE_ANSWER_BACKGROUND_COLOR_DARK
                    R.drawable.jd_ai_main_skin_answer_type_record, // UI_TYPE_RECORD
                    R.drawable.jd_ai_main_skin_answer_type_keyboard, // UI_TYPE_KEYBOARD
                    R.drawable.jd_ai_main_skin_answer_send, // UI_SEND
                    R.drawable.jd_ai_main_skin_answer_stop, // UI_STOP
                    "请给我一句话", // UI_INPUT_HINT
                    0xFFB09160, // UI_INPUT_HINT_COLOR_LIGHT
                    0xFFB09160, // UI_INPUT_HINT_COLOR_DARK
                    0xFF9C8A6E, // UI_INPUT_BORDER_COLOR_LIGHT
                    0xFF9C8A6E, // UI_INPUT_BORDER_COLOR_DARK
                    0x00000000, // UI_INPUT_BACKGROUND_COLOR_LIGHT
                    0x00000000, // UI_INPUT_BACKGROUND_COLOR_DARK
                    0xFF80786C, // UI_BOTTOM_TIP_TIEXT_COLOR
                    0xFFE7C693, // UI_RECORD_TEXT_COLOR_LIGHT
                    0xFFE7C693, // UI_RECORD_TEXT_COLOR_DARK
                    "#ffC29550_#ffE7C693", // UI_RECORD_GRADIENT
                    "#00121325_#ff121325_#ff202037_#ff202037", // UI_RECORD_BACKGROUND_GRADIENT_LIGHT
                    "#00121325_#ff121325_#ff202037_#ff202037", // UI_RECORD_BACKGROUND_GRADIENT_DARK
                    0x66000000, // UI_INPUT_TYPE_BACKGROUND_LIGHT
                    0x66000000, // UI_INPUT_TYPE_BACKGROUND_DARK
                    R.drawable.jd_ai_main_skin_answer_back_dark, // UI_BACK_DARK
                    0x99FAFAFA, // UI_TIME_COLOR_LIGHT
                    0x99FAFAFA, // UI_TIME_COLOR_DARK
                )
                else -> null
            }
        }
    }

}
