/*
 * A list adapter that draws each album as one row with its cover, name, image count and a check
 * mark. Rows reuse the recycled view when one is passed in and otherwise inflate the album item
 * layout. Glide loads the cover from the album's cover image. The check mark shows only on the row
 * whose position equals the index given at construction.
 */
package com.open.qskit.image.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.open.qskit.R
import com.open.qskit.image.model.QSAlbum

class QSImageAlbumAdapter(
    private val albums: List<QSAlbum>,
    private val index: Int = 0
) : BaseAdapter() {
    override fun getCount() = albums.size

    override fun getItem(position: Int): QSAlbum {
        return albums[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is derived from the album's hashCode, so two albums that hash equally share an
        // id.
        return getItem(position).hashCode().toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(parent.context).inflate(R.layout.qs_image_album_item, null)

        val album = getItem(position)

        view.findViewById<ImageView>(R.id.qs_image_album_image)!!.apply {
            Glide.with(this)
                .load(album.cover?.image)
                .into(this)
        }

        view.findViewById<TextView>(R.id.qs_image_album_name)!!.apply {
            setText(album.name)
        }

        view.findViewById<TextView>(R.id.qs_image_album_count)!!.apply {
            text = StringUtils.getString(R.string.qs_image_album_count, album.images.size)
        }

        view.findViewById<ImageView>(R.id.qs_image_album_check)!!.apply {
            // An index of -1, which indexOf returns for an album not in the list, leaves every row
            // unchecked.
            visibility = if (index == position) View.VISIBLE else View.GONE
        }

        return view
    }
}
