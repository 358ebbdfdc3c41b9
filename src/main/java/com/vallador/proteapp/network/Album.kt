/*
 * Holds one content entry, with optional nested entries in subsections, and lets Android copy it
 * through a Parcel. writeToParcel writes each nullable Int or Boolean as a presence flag and then
 * its value, strings as they are, and subsections as flag, count and each child Album. The private
 * Parcel constructor, reached through CREATOR, reads them back.
 */
package com.vallador.proteapp.network

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcel order is title, subtitle, imageResId, file, videofile, video, share, image, releaseDate,
 * subsections;
 * the parcel constructor must read in exactly this order.
 */
open class Album(
    var title: String? = null,
    var subtitle: String? = null,
    var imageResId: Int? = null,
    var file: String? = null,
    var videofile: Int? = null,
    var video: Boolean? = null,
    var share: Boolean? = null,
    var image: Boolean? = null,
    var releaseDate: String? = null,
    var subsections: List<Album>? = null,
) : Parcelable {
    /**
     * Arguments are evaluated left to right, so reads follow the write order; a flag of 0 yields
     * null and skips the value read, so ints 1, 7 give imageResId 7 and a lone 0 gives null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.toMutableList() else null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        // let returns the Unit from writeInt, which is not null, so the elvis writes 0 only when
        // imageResId is null.
        imageResId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(file)
        videofile?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        video?.let {
            parcel.writeInt(1)
            // Booleans go out as 1 or 0 after the flag, and the reader turns any nonzero value
            // back into true.
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        share?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        image?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(releaseDate)
        // Two children give 1, 2 and then each child's own parcel, which toMutableList reads back
        // recursively.
        subsections?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeParcelable(it, flags)
            }
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<Album> {
        override fun createFromParcel(parcel: Parcel): Album {
            return Album(parcel)
        }

        override fun newArray(size: Int): Array<Album?> {
            return arrayOfNulls(size)
        }

        private fun Parcel.toMutableList(): MutableList<Album> {
            val length = readInt()
            val result = mutableListOf<Album>()
            (1..length).forEach { _ ->
                result.add(readParcelable(Album::class.java.classLoader)!!)
            }
            return result
        }
    }
}
