/*
 * Stands for one subtitle choice in a player menu. Choices sort by name with Chinese, English and
 * bilingual first, other names next and the close entry last. A negative trackIndex marks the
 * choice that turns subtitles off, and equality checks both name and index.
 */
package com.open.qskit.media.player

/**
 * 字幕轨道
 */
class QSMediaSubtitleTrack(val name: String?, val trackIndex: Int) :
    Comparable<QSMediaSubtitleTrack> {

    /**
     * Lower values sort first, so other names get 0 and fall between the language entries (-3 to
     * -1) and the close entry (999).
     */
    private val sortIndex = when (name) {
        "中文" -> -3
        "英文" -> -2
        "中英对照" -> -1
        "关闭字幕" -> 999
        else -> 0
    }

    fun isClose(): Boolean {
        return trackIndex < 0
    }

    fun showName(): String? {
        // The off choice shows the generic subtitle label in place of its own name.
        return if (isClose()) {
            "字幕"
        } else {
            name
        }
    }

    override fun compareTo(other: QSMediaSubtitleTrack): Int {
        return sortIndex.compareTo(other.sortIndex)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as QSMediaSubtitleTrack

        if (name != other.name) return false
        if (trackIndex != other.trackIndex) return false
        return true
    }

    override fun hashCode(): Int {
        // A null name hashes to 0.
        var result = name.hashCode()
        result = 31 * result + trackIndex
        return result
    }
}
