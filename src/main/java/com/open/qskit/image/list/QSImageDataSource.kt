/*
 * Starts an album loader through the activity's LoaderManager as soon as it is constructed, and
 * hands each finished list to the listener. The loader is torn down when the activity's lifecycle
 * reaches onDestroy, or earlier through destroy(). onCreateLoader builds a QSImageLoader for the
 * chosen source.
 */
package com.open.qskit.image.list

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.open.qskit.image.QSImageManager.Source
import com.open.qskit.image.model.QSAlbum

class QSImageDataSource(
    private val activity: AppCompatActivity,
    private val listener: OnLoadedListener,
    private val source: Source = Source.ALL,
) : LoaderManager.LoaderCallbacks<List<QSAlbum>> {

    interface OnLoadedListener {
        fun onImagesLoaded(albums: List<QSAlbum>?)
    }

    private var loaderManager: LoaderManager
    private var loaderId: Int

    init {
        loaderManager = LoaderManager.getInstance(activity)
        // The loader id comes from the source, so data sources for the same source on one activity
        // use the same id, and initLoader reuses an existing loader with that id instead of
        // creating a new one.
        loaderId = source.id

        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                loaderManager.destroyLoader(loaderId)
            }
        })
        loaderManager.initLoader(loaderId, null, this)
    }

    /**
     * Destroys the loader before the activity does, for owners that go away sooner.
     */
    fun destroy() {
        loaderManager.destroyLoader(loaderId)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<QSAlbum>> {
        return QSImageLoader(activity, source)
    }

    override fun onLoadFinished(loader: Loader<List<QSAlbum>>, data: List<QSAlbum>?) {
        // The data is passed through as it arrives and may be null.
        listener.onImagesLoaded(data)
    }

    override fun onLoaderReset(loader: Loader<List<QSAlbum>>) {
    }
}
