/*
 * Carries a month, a year and a list of image resource ids, and copies them through a Parcel.
 * month and year are each written as a presence flag and a value, and images as flag, count and
 * each int; the private constructor reads them back in that order.
 */
package com.vallador.proteapp.network

import android.os.Parcel
import android.os.Parcelable

open class Banners (
    var month: Int? = null,
    var year: Int? = null,
    var images: MutableList<Int>? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.toMutableList() else null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        month?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        year?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // Images [3, 9] are written as 1, 2, 3, 9; a null list writes only 0.
        images?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeInt(it)
            }
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<Banners> {
        override fun createFromParcel(parcel: Parcel): Banners {
            return Banners(parcel)
        }

        override fun newArray(size: Int): Array<Banners?> {
            return arrayOfNulls(size)
        }

        /**
         * A count of 0 makes 1..0 empty, so an empty list comes back, not null.
         */
        private fun Parcel.toMutableList(): MutableList<Int> {
            val length = readInt()
            val result = mutableListOf<Int>()
            (1..length).forEach { _ ->
                result.add(readInt())
            }
            return result
        }
    }
}
