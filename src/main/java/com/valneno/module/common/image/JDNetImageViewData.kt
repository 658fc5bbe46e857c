/*
 * Carries the viewer's start index and either a URL list or an entity list through an Intent,
 * using a hand-written Parcelable. writeToParcel and Creator.createFromParcel must handle fields
 * in the same order: the index, the string list, a 0/1 flag for the entity list, then its count
 * and each entity.
 */
package com.valneno.module.common.image

import android.os.Parcel
import android.os.Parcelable

data class JDNetImageViewData(
        val defaultShowIndex:Int = 0,//init show image index
        val imageUrl:List<String>? = null,
        val imageEntity:List<JDNetImageEntity>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(defaultShowIndex)
        parcel.writeStringList(imageUrl)
        // Flag 0 marks a null entity list, so the reader can tell it apart from an empty one.
        if (imageEntity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(imageEntity.size)
            imageEntity.forEach { parcel.writeParcelable(it, flags) }
        }
    }

    class Creator : Parcelable.Creator<JDNetImageViewData> {
        override fun createFromParcel(parcel: Parcel): JDNetImageViewData {
            val defaultShowIndex = parcel.readInt()
            val imageUrl = parcel.createStringArrayList()
            val imageEntity:MutableList<JDNetImageEntity> ?
            val judge = parcel.readInt()
            if (judge == 0) {
                imageEntity = null
            } else {
                val size = parcel.readInt()
                imageEntity = mutableListOf<JDNetImageEntity>()
                for ( i in 0 until size) {
                    // Entities are read with this class's class loader. Any that read as null are
                    // skipped, so the list can be shorter than the written count.
                    parcel.readParcelable<JDNetImageEntity>(JDNetImageViewData::class.java.classLoader)?.let { imageEntity.add(it) }
                }
            }
            return JDNetImageViewData(defaultShowIndex = defaultShowIndex, imageUrl, imageEntity)
        }

        override fun newArray(size: Int): Array<JDNetImageViewData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable support
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<JDNetImageViewData> = Creator()
    }

}
