/*
 * Builds image URLs and hands them to Glide, either to display in an ImageView or to download into
 * Glide's cache. A URL can be rewritten to ask the server for a thumbnail sized to the view. When
 * a thumbnail is wanted but no width is given, the view's width in dip is found first, from a
 * cached tag, fixed layout params or a posted measurement, and the load goes on in the callback.
 * Every load path returns early if its context is a finishing or destroyed Activity. Thumbnail
 * sizes are the dip width times a 1, 2 or 3 step of screen density, read once into a file-level
 * value.
 */
package com.open.qskit.extension

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.open.qskit.R
import java.io.File

/* *****************************
 *      ImageView - 预载图片
 * ***************************** */

private val density = ScreenUtils.getScreenDensity()

/**
 * Fetches the image into Glide's cache without showing it; the view only supplies its width and
 * its context.
 */
fun ImageView.downloadImage(
    url: String?,
    loadThumbnail: Boolean = true,
    thumbnailWidthDip: Int = 0,
    preload: Boolean = false,
    onFail: (() -> Unit)? = null,
    onSuccess: (() -> Unit)? = null
) {
    // 因为需要等待 ImageView 初始化才提前知道 width
    if (loadThumbnail && thumbnailWidthDip == 0) {
        // The callback runs now if the width is cached or set in layout params, or after layout
        // via post; a width of 0 makes the Context overload use the full URL.
        getImageViewWidthDip(callback = {
            this.context.downloadImage(
                url,
                loadThumbnail,
                it,
                preload,
                onFail,
                onSuccess
            )
        })

    } else {
        this.context.downloadImage(
            url,
            loadThumbnail,
            thumbnailWidthDip,
            preload,
            onFail,
            onSuccess
        )
    }
}

fun Context.downloadImage(
    url: String?,
    loadThumbnail: Boolean = true,
    thumbnailWidthDip: Int = 0,
    preload: Boolean = false,
    onFail: (() -> Unit)? = null,
    onSuccess: (() -> Unit)? = null
) {
    // A finishing or destroyed Activity skips the request, so neither callback fires.
    if (isActivityFinishing(this)) {
        return
    }

    // Example: 100 dip on a matching host gives a thumbnail URL; with loadThumbnail false or width
    // 0 the plain normalized URL is used.
    val finalUrl = if (loadThumbnail && thumbnailWidthDip > 0) {
        url.toThumbnailImageUrl(thumbnailWidthDip)
    } else {
        url.toImageUrl()
    }

    // download() fetches the source as a File into Glide's cache rather than decoding an image.
    val request =
        Glide.with(this).download(finalUrl).run {
            // A listener is attached only when at least one callback is given.
            if (onFail != null || onSuccess != null) {
                listener(object : RequestListener<File> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<File>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        onFail?.let {
                            // Glide may report results off the main thread, so callbacks are
                            // posted to the UI thread.
                            ThreadUtils.runOnUiThread { it() }
                        }
                        // Returning false leaves Glide's own handling of the result unchanged; the
                        // same holds on success.
                        return false
                    }

                    override fun onResourceReady(
                        resource: File?,
                        model: Any?,
                        target: Target<File>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        onSuccess?.let {
                            ThreadUtils.runOnUiThread { it() }
                        }
                        return false
                    }
                })
            } else {
                this
            }
        }

    // Both calls start the request; the future from submit is dropped, so nothing here waits for
    // the result.
    if (preload) {
        request.preload()
    } else {
        request.submit()
    }
}

/* *****************************
 *      ImageView - 加载图片
 * ***************************** */

// 加载本地图片
fun ImageView.loadImage(
    resId: Int
) {
    if (isActivityFinishing(this.context)) {
        return
    }
    // Resource loads skip URL, placeholder and listener handling.
    Glide.with(this).load(resId).into(this)
}

// 加载网络图片
fun ImageView.loadImage(
    url: String? = null,
    loadThumbnail: Boolean = true,
    thumbnailWidthDip: Int = 0,
    @ColorRes placeholder: Int = R.color.qs_placeholder,
    placeholderDrawable: Drawable? = null,
    @DrawableRes error: Int = 0,
    errorDrawable: Drawable? = null,
    transformations: Array<out Transformation<Bitmap>>? = null,
    options: BaseRequestOptions<*>? = null,
    // 同义参数名：image/path 即 url，thumbnail 即 thumbnailWidthDip，placeholderDrawableId/placeHolderResId 即 placeholder，errorDrawableId 即 error
    image: String? = url, path: String? = image, thumbnail: Int = thumbnailWidthDip,
    @DrawableRes placeholderDrawableId: Int = placeholder, @DrawableRes placeHolderResId: Int = placeholderDrawableId,
    @DrawableRes errorDrawableId: Int = error,
    crossFade: Boolean = false,
    onFail: (() -> Boolean)? = null,
    onSuccess: ((resource: Drawable) -> Boolean)? = null,
) {
    // 因为需要等待 ImageView 初始化才提前知道 width
    if (loadThumbnail && thumbnail == 0) {
        // The first lambda runs only when the width must wait for layout, so the placeholder shows
        // while the posted measurement is pending.
        getImageViewWidthDip({
            if (placeholderDrawable != null) {
                this.setImageDrawable(placeholderDrawable)
            } else {
                this.setImageResource(placeHolderResId)
            }
        }) {
            // Aliases chain through defaults and the last one wins: path overrides image and url,
            // placeHolderResId overrides placeholderDrawableId and placeholder.
            loadImage(
                path.toThumbnailImageUrl(it),
                placeHolderResId,
                placeholderDrawable,
                errorDrawableId,
                errorDrawable,
                transformations,
                options,
                crossFade,
                onFail,
                onSuccess
            )
        }

    } else if (loadThumbnail && thumbnail > 0) {
        // A known width builds the thumbnail URL at once, with no wait for layout.
        loadImage(
            path.toThumbnailImageUrl(thumbnail),
            placeHolderResId,
            placeholderDrawable,
            errorDrawableId,
            errorDrawable,
            transformations,
            options,
            crossFade,
            onFail,
            onSuccess
        )

    } else {
        // With loadThumbnail false the normalized full URL is loaded.
        loadImage(
            path.toImageUrl(),
            placeHolderResId,
            placeholderDrawable,
            errorDrawableId,
            errorDrawable,
            transformations,
            options,
            crossFade,
            onFail,
            onSuccess
        )
    }
}

/**
 * Builds one Glide request step by step, each run block either adding an option or passing the
 * builder through unchanged, then loads it into this view.
 */
private fun ImageView.loadImage(
    url: String?,
    @ColorRes placeholder: Int,
    placeholderDrawable: Drawable?,
    @DrawableRes error: Int,
    errorDrawable: Drawable?,
    transformations: Array<out Transformation<Bitmap>>?,
    options: BaseRequestOptions<*>?,
    crossFade: Boolean,
    onFail: (() -> Boolean)?,
    onSuccess: ((resource: Drawable) -> Boolean)?
) {
    if (isActivityFinishing(this.context)) {
        return
    }

    Glide.with(this)
        .load(url)
        .run {
            when {
                // With adjustViewBounds the image is requested at its source size instead of the
                // view's bounds.
                this@loadImage.adjustViewBounds -> {
                    override(SIZE_ORIGINAL)
                }
                else -> {
                    this
                }
            }
        }.run {
            when {
                placeholderDrawable != null -> {
                    placeholder(placeholderDrawable)
                }
                // The default colour placeholder is left out for adjustViewBounds views; any other
                // placeholder resource is still applied.
                this@loadImage.adjustViewBounds && placeholder == R.color.qs_placeholder -> {
                    this
                }
                else -> {
                    placeholder(placeholder)
                }
            }
        }.run {
            when {
                errorDrawable != null -> {
                    error(errorDrawable)
                }
                // 0 means no error image.
                error != 0 -> {
                    error(error)
                }
                else -> {
                    this
                }
            }
        }.run {
            if (transformations != null) {
                // The array is spread into transform, which applies the transformations in order.
                transform(*(transformations.copyOf()))
            } else {
                this
            }
        }.run {
            if (options != null) {
                // Applied after the settings above, so matching values set in options replace
                // them.
                apply(options)
            } else {
                this
            }
        }.run {
            // Cross-fade is used only when asked for.
            if (crossFade) transition(DrawableTransitionOptions.withCrossFade()) else this
        }.run {
            if (onFail != null || onSuccess != null) {
                listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning true tells Glide the failure is handled, so it does not show
                        // the error drawable; with no callback the result is false.
                        return onFail?.invoke() ?: false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning true stops Glide from setting the drawable into the view,
                        // leaving display to the callback.
                        return onSuccess?.invoke(resource) ?: false
                    }
                })
            } else {
                this
            }
        }.into(this)
}

private fun isActivityFinishing(context: Context): Boolean {
    // Only Activity contexts are checked; any other context counts as not finishing.
    if (context is Activity && (context.isFinishing || context.isDestroyed)) {
        return true
    }
    return false
}

/* *****************************
 *      网络图片处理
 * ***************************** */

fun String?.toImageUrl(): String {
    // Trims and prefixes "https:" to a value starting with "//"; null gives an empty string.
    return this?.trim()?.let {
        when {
            it.startsWith("//") -> {
                "https:$it"
            }
            else -> {
                it
            }
        }
    } ?: ""
}

fun String?.toThumbnailImageUrl(
    width: Int,
    unitByDip: Boolean = true
): String {
    val url = toImageUrl()

    // A width of 0 or less, or an unmatched host, returns the normalized URL unchanged.
    if (width > 0) {
        when {
            url.contains("consultation-")
                    || url.contains("myqcloud.com")
                    || url.contains(".brand-site.example") -> {
                val thumbnailSize = getThumbnailSize(width, unitByDip)

                val suffix = StringBuilder()

                // Anything from the last "?" is dropped before the thumbnail query is added; an
                // index of 0 counts as no query.
                val paramsCharIndex = url.lastIndexOf("?")
                if (paramsCharIndex > 0) {
                    suffix.append(url.substring(0, paramsCharIndex))
                } else {
                    suffix.append(url)
                }

                // 禁止对 gif 进行裁剪
                if (suffix.endsWith(".gif", true)) {
                    return url
                }

                // Example: ".../a.jpg?v=1" at 100 dip and density 3 becomes ".../a.jpg" plus this
                // fixed query ending in "300x".
                suffix.append("?imageMogr2/quality/80/format/webp/thumbnail/")
                suffix.append("$thumbnailSize").append("x")
                return suffix.toString()
            }
            url.contains("img.brand-cdn.example") -> {
                val thumbnailSize = getThumbnailSize(width, unitByDip)

                val suffix = StringBuilder()
                val paramsCharIndex = url.lastIndexOf("_")
                val suffixCharIndex = url.lastIndexOf(".")

                // The URL is cut at the last "_" only when a "." comes before it, as in
                // ".../a.jpg_/fw/200"; otherwise the whole URL is kept.
                if (suffixCharIndex in 1 until paramsCharIndex) {
                    suffix.append(url.substring(0, paramsCharIndex))
                } else {
                    suffix.append(url)
                }

                // 禁止对 gif 进行裁剪
                if (suffix.endsWith(".gif", true)) {
                    return url
                }

                // Example: ".../a.jpg" at 100 dip and density 2 becomes ".../a.jpg_/fw/200".
                suffix.append("_/fw/").append("$thumbnailSize")
                return suffix.toString()
            }
            else -> {
                return url
            }
        }
    } else {
        return url
    }
}

private fun getThumbnailSize(
    width: Int,
    unitByDip: Boolean
): Int {
    // A pixel width is first turned into dip, then scaled by the density band; 300 px at density
    // 2.75 is 109.09 dip times 2, truncated to 218.
    val size =
        (if (unitByDip) {
            width.toFloat()
        } else {
            width.toFloat().div(density)
                .toFloat()
        }).times(
            // 按屏幕密度档位（3/2/1）放大尺寸
            when {
                density >= 3 -> 3f
                density >= 2 -> 2f
                else -> 1f
            }
        )

    return size.toInt()
}

fun ImageView.getImageViewWidthDip(
    onStartPost: (() -> Unit)? = null,
    callback: ((Int) -> Unit)? = null
): Int? {
    // The width is cached on the view in dip, so later calls reuse it even if the view is resized.
    var imageViewWidth: Int? = this.getTag(R.id.qs_image_width) as Int?

    if (imageViewWidth == null) {
        val params = layoutParams
        if (params != null) {
            if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                if (!adjustViewBounds) {
                    LogUtils.e("$this 的宽度最好不要设置 WRAP_CONTENT")
                }
                // WRAP_CONTENT caches 0, which makes the thumbnail builders fall back to the full
                // URL.
                imageViewWidth = this.setImageViewWidth(0)
            } else if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                val p = this.parent as? ViewGroup
                // Only a fixed positive parent width is used; otherwise the width stays unknown
                // and is measured after layout.
                if (p != null && p.layoutParams != null && p.layoutParams.width > 0) {
                    imageViewWidth = this.setImageViewWidth(p.layoutParams.width)
                }
            } else if (params.width > 0) {
                // Fixed widths are in pixels and are stored in dip.
                imageViewWidth = this.setImageViewWidth(params.width)
            }
        }
    }

    if (imageViewWidth != null) {
        // Here the callback runs before this method returns.
        callback?.invoke(imageViewWidth)

    } else {
        onStartPost?.invoke()
        // Posting waits for layout so width holds the measured size; on this path the method
        // returns null.
        this.post {
            val newWidth = this.setImageViewWidth(this.width)
            callback?.invoke(newWidth)
        }
    }

    return imageViewWidth
}

private fun ImageView.setImageViewWidth(px: Int): Int {
    // Truncates: 1080 px at density 3 gives 360.
    val width = (px.toFloat().div(density)).toInt()
    this.setTag(R.id.qs_image_width, width)
    return width
}

/* *****************************
 *      Placeholder 生成器
 * ***************************** */

fun createPlaceholderDefault(width: Int, height: Int = width): ColorDrawable {
    // The height defaults to the width, giving a square placeholder.
    return ColorSizeDrawable(ColorUtils.getColor(R.color.qs_placeholder), width, height)
}

fun createPlaceholderByRes(@ColorRes color: Int, width: Int, height: Int = width): ColorDrawable {
    return ColorSizeDrawable(ColorUtils.getColor(color), width, height)
}

fun createPlaceholder(color: Long, width: Int, height: Int = width): ColorDrawable {
    // Keeps the low 32 bits, so an ARGB literal too large for Int, such as 0xFFEEEEEE, can be
    // passed as a Long.
    return ColorSizeDrawable(color.toInt(), width, height)
}

fun createPlaceholder(color: Int, width: Int, height: Int = width): ColorDrawable {
    return ColorSizeDrawable(color, width, height)
}
