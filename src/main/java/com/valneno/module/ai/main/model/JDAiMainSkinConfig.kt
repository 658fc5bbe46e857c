/*
 * Resolves a channel string into a fixed bundle of skin values for the chat screen: layout, raw
 * and drawable resource ids, ARGB colors and gradient strings, most of them in separate light and
 * dark variants. getSkinConfig is the only entry point; it matches the channel exactly and builds
 * a fresh JDAiMainSkinConfig, or returns null for any other channel, including null. The skin
 * field tells which mode the values target: SKIN_LIGHT_DARK channels give distinct light and dark
 * values, while the SKIN_DARK channel repeats one value in both.
 */
package com.valneno.module.ai.main.model

import com.valneno.module.ai.R

/**
 * A plain class, not a data class, so two configs holding equal values are not equal and have no
 * copy(). Int fields hold resource ids and the skin mode. Long fields hold colors packed as
 * 0xAARRGGBB; they are Long because hex literals with the top alpha bit set, such as 0xFFD99561,
 * exceed Int.MAX_VALUE and Kotlin types them as Long. String gradient fields hold #AARRGGBB tokens
 * joined by underscores.
 */
class JDAiMainSkinConfig(
    val skin: Int,
    val loadingLayoutId: Int,
    val loadingIcon: Int,
    val backgroundLight: Int,
    val backgroundDark: Int,
    val aiPhoto: Int,
    val messageQueryBackgroundGradientLight: String,
    val messageQueryBackgroundGradientDark: String,
    val messageAnswerBackgroundColorLight: Long,
    val messageAnswerBackgroundColorDark: Long,
    val typeRecordIcon: Int,
    val typeKeyboardIcon: Int,
    val sendIcon: Int,
    val stopIcon: Int,
    val inputHint: String,
    val inputHintColorLight: Long,
    val inputHintColorDark: Long,
    val inputBorderColorLight: Long,
    val inputBorderColorDark: Long,
    val inputBackgroundColorLight: Long,
    val inputBackgroundColorDark: Long,
    val bottomTipTextColor: Long,
    val recordTextColorLight: Long,
    val recordTextColorDark: Long,
    val recordGradient: String,
    val recordBackgroundGradientLight: String,
    val recordBackgroundGradientDark: String,
    val inputTypeBackgroundLight: Long,
    val inputTypeBackgroundDark: Long,
    val backDark: Int,
    val timeColorLight: Long,
    val timeColorDark: Long,
) {
    companion object {

        /**
         * Skin mode whose values target a dark look; the answer channel uses it and sets every
         * light field equal to its dark counterpart.
         */
        const val SKIN_DARK = 3;

        const val SKIN_LIGHT = 2;

        /**
         * Skin mode for channels that supply separate light and dark values; lifescript and dream
         * both use it.
         */
        const val SKIN_LIGHT_DARK = 1;

        /**
         * Matches the channel exactly and case-sensitively, so null or an unknown name such as
         * "Dream" falls to else and returns null, and callers must handle a missing skin. Each
         * call allocates a new instance.
         */
        fun getSkinConfig(channel: String?): JDAiMainSkinConfig? {
            return when (channel) {
                "lifescript" -> {
                    // In lifescript the backgrounds and record colors differ between light and
                    // dark, while the hint and border colors repeat the same value in both modes.
                    // For example, 0xCCFFFFFF is white at alpha 0xCC, which is 204/255 or about
                    // 80% opaque, and 0x00000000 is fully transparent, so the dark input field
                    // shows the background through it. The record background gradients have four
                    // tokens, and the first has alpha 00, so they start transparent.
                    JDAiMainSkinConfig(
                        skin = SKIN_LIGHT_DARK,

                        loadingLayoutId = R.layout.jd_ai_main_view_loading_life,
                        loadingIcon = R.raw.jd_ai_main_skin_life_message_loading,
                        backgroundLight = R.drawable.jd_ai_main_skin_life_background_light,
                        backgroundDark = R.drawable.jd_ai_main_skin_life_background_dark,
                        aiPhoto = R.drawable.jd_ai_main_skin_life_ai_photo,
                        messageQueryBackgroundGradientLight = "#ffFFECCA",
                        messageQueryBackgroundGradientDark = "#ff937B69",
                        messageAnswerBackgroundColorLight = 0xCCFFFFFF,
                        messageAnswerBackgroundColorDark = 0x29000000,
                        typeRecordIcon = R.drawable.jd_ai_main_skin_life_type_record,
                        typeKeyboardIcon = R.drawable.jd_ai_main_skin_life_type_keyboard,
                        sendIcon = R.drawable.jd_ai_main_skin_life_send,
                        stopIcon = R.drawable.jd_ai_main_skin_life_stop,
                        inputHint = "在这里写下你的回答",
                        inputHintColorLight = 0xFFD99561,
                        inputHintColorDark = 0xFFD99561,
                        inputBorderColorLight = 0xFFD08F5E,
                        inputBorderColorDark = 0xFFD08F5E,
                        inputBackgroundColorLight = 0x66FFFFFF,
                        inputBackgroundColorDark = 0x00000000,
                        bottomTipTextColor = 0xFFC79560,
                        recordTextColorLight = 0xFFD48549,
                        recordTextColorDark = 0xFFE4985F,
                        recordGradient = "#ffE79950_#ffFFD890",
                        recordBackgroundGradientLight = "#00E7D1C1_#ffE7D1C1_#ffE3DDDE_#ffE3DDDE",
                        recordBackgroundGradientDark = "#00736554_#ff736554_#ff7B6F5F_#ff7B6F5F",
                        inputTypeBackgroundLight = 0x99FFFFFF,
                        inputTypeBackgroundDark = 0x3D000000,
                        backDark = R.drawable.jd_ai_main_skin_life_back_dark,
                        timeColorLight = 0x4D191919,
                        timeColorDark = 0x99FAFAFA,
                    )
                }

                "dream" -> {
                    // Dream has the same set of values as lifescript, with its own resources, hint
                    // text and accent colors. Its answer-bubble, input background, input-type
                    // background and time colors are identical to lifescript's. Unlike lifescript,
                    // its hint and border colors differ between light and dark.
                    JDAiMainSkinConfig(
                        skin = SKIN_LIGHT_DARK,

                        loadingLayoutId = R.layout.jd_ai_main_view_loading_dream,
                        loadingIcon = R.raw.jd_ai_main_skin_dream_message_loading,
                        backgroundLight = R.drawable.jd_ai_main_skin_dream_background_light,
                        backgroundDark = R.drawable.jd_ai_main_skin_dream_background_dark,
                        aiPhoto = R.drawable.jd_ai_main_skin_dream_ai_photo,
                        messageQueryBackgroundGradientLight = "#ffD0BEFF",
                        messageQueryBackgroundGradientDark = "#ff8074B5",
                        messageAnswerBackgroundColorLight = 0xCCFFFFFF,
                        messageAnswerBackgroundColorDark = 0x29000000,
                        typeRecordIcon = R.drawable.jd_ai_main_skin_dream_type_record,
                        typeKeyboardIcon = R.drawable.jd_ai_main_skin_dream_type_keyboard,
                        sendIcon = R.drawable.jd_ai_main_skin_dream_send,
                        stopIcon = R.drawable.jd_ai_main_skin_dream_stop,
                        inputHint = "说说你的一个梦吧",
                        inputHintColorLight = 0xFF9A87CD,
                        inputHintColorDark = 0xFF9893EA,
                        inputBorderColorLight = 0xFF9A87CD,
                        inputBorderColorDark = 0xFF8E89E4,
                        inputBackgroundColorLight = 0x66FFFFFF,
                        inputBackgroundColorDark = 0x00000000,
                        bottomTipTextColor = 0xFF928FD0,
                        recordTextColorLight = 0xFF6D68B6,
                        recordTextColorDark = 0xFFC0BDF0,
                        recordGradient = "#ff8580C3_#ffB18ECB",
                        recordBackgroundGradientLight = "#00DFC2F1_#ffDFC2F1_#ffC3B2F3_#ffC3B2F3",
                        recordBackgroundGradientDark = "#00222541_#ff222541_#ff1B2047_#ff1B2047",
                        inputTypeBackgroundLight = 0x99FFFFFF,
                        inputTypeBackgroundDark = 0x3D000000,
                        backDark = R.drawable.jd_ai_main_skin_dream_back_dark,
                        timeColorLight = 0x4D191919,
                        timeColorDark = 0x99FAFAFA,
                    )
                }

                "answer" -> {
                    // Answer uses SKIN_DARK, with one background drawable for both modes and every
                    // light color equal to its dark color, so the result does not change with
                    // light or dark mode. timeColorLight here is 0x99FAFAFA, the value the other
                    // channels use only for dark. The input-type background 0x66000000 is black at
                    // 102/255, about 40% opaque.
                    JDAiMainSkinConfig(
                        skin = SKIN_DARK,

                        loadingLayoutId = R.layout.jd_ai_main_view_loading_answer,
                        loadingIcon = R.raw.jd_ai_main_skin_answer_message_loading,
                        backgroundLight = R.drawable.jd_ai_main_skin_answer_background,
                        backgroundDark = R.drawable.jd_ai_main_skin_answer_background,
                        aiPhoto = R.drawable.jd_ai_main_skin_answer_ai_photo,
                        messageQueryBackgroundGradientLight = "#ffB29B83",
                        messageQueryBackgroundGradientDark = "#ffB29B83",
                        messageAnswerBackgroundColorLight = 0x4C000000,
                        messageAnswerBackgroundColorDark = 0x4C000000,
                        typeRecordIcon = R.drawable.jd_ai_main_skin_answer_type_record,
                        typeKeyboardIcon = R.drawable.jd_ai_main_skin_answer_type_keyboard,
                        sendIcon = R.drawable.jd_ai_main_skin_answer_send,
                        stopIcon = R.drawable.jd_ai_main_skin_answer_stop,
                        inputHint = "请给我一句话",
                        inputHintColorLight = 0xFFB09160,
                        inputHintColorDark = 0xFFB09160,
                        inputBorderColorLight = 0xFF9C8A6E,
                        inputBorderColorDark = 0xFF9C8A6E,
                        inputBackgroundColorLight = 0x00000000,
                        inputBackgroundColorDark = 0x00000000,
                        bottomTipTextColor = 0xFF80786C,
                        recordTextColorLight = 0xFFE7C693,
                        recordTextColorDark = 0xFFE7C693,
                        recordGradient = "#ffC29550_#ffE7C693",
                        recordBackgroundGradientLight = "#00121325_#ff121325_#ff202037_#ff202037",
                        recordBackgroundGradientDark = "#00121325_#ff121325_#ff202037_#ff202037",
                        inputTypeBackgroundLight = 0x66000000,
                        inputTypeBackgroundDark = 0x66000000,
                        backDark = R.drawable.jd_ai_main_skin_answer_back_dark,
                        timeColorLight = 0x99FAFAFA,
                        timeColorDark = 0x99FAFAFA,
                    )
                }

                else -> null
            }
        }
    }
}
