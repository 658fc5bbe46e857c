/*
 * Checks how QSIMFileUtil writes file sizes and picks a file-type icon from a name.
 */
package com.open.qskit.im.utils

import com.open.qskit.im.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QSIMFileUtilTest {

    @Test
    fun sizesStepUpByTenTwentyFour() {
        // Sizes below 1024 stay in bytes. Larger units show two decimals: 1536 / 1024 = 1.5 gives
        // 1.50KB, and 9/4 of 1024³ bytes gives 2.25GB.
        assertEquals("0B", QSIMFileUtil.formatFileSize(0))
        assertEquals("1023B", QSIMFileUtil.formatFileSize(1023))
        assertEquals("1.50KB", QSIMFileUtil.formatFileSize(1536))
        assertEquals("1.00MB", QSIMFileUtil.formatFileSize(1024L * 1024))
        assertEquals("2.25GB", QSIMFileUtil.formatFileSize(1024L * 1024 * 1024 * 9 / 4))
    }

    @Test
    fun iconsFollowTheExtension() {
        // The extension matches regardless of case and only the part after the last dot counts, so
        // a.b.docx is a Word file; rar uses the zip icon, and no extension or null gives the
        // unknown icon.
        assertEquals(R.drawable.qs_im_file_pdf, QSIMFileUtil.getFileTypeResource("报告.PDF"))
        assertEquals(R.drawable.qs_im_file_word, QSIMFileUtil.getFileTypeResource("a.b.docx"))
        assertEquals(R.drawable.qs_im_file_zip, QSIMFileUtil.getFileTypeResource("x.rar"))
        assertEquals(R.drawable.qs_im_file_unknown, QSIMFileUtil.getFileTypeResource("README"))
        assertEquals(R.drawable.qs_im_file_unknown, QSIMFileUtil.getFileTypeResource(null))
    }
}
