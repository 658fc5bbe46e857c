/*
 * Supplies the text each row of the default picker adapter shows.
 */
package com.open.qskit.skin.view.picker

/**
 * 选择器具体实体
 */
interface IQSSkinPickerEntity {
    fun getShowText(): String
}
