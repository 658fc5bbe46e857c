package com.open.qskit.image

import com.open.qskit.image.model.QSImage

/**
 * Listener handed the images the user selected.
 */
interface QSImageSelectedListener {

    fun onImageSelected(images: List<QSImage>)

}
