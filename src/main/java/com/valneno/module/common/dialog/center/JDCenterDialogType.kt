package com.valneno.module.common.dialog.center

/**
 * 居中弹框的内容样式
 */
enum class JDCenterDialogType {
    /** 标题 + 正文 + 按钮 */
    TITLE_TEXT,
}
