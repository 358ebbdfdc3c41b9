package com.vallador.proteapp.network

import android.os.Parcel
import android.os.Parcelable

/**
 * The parcel holds a presence flag for sets, then the count, then each Quiz as a parcelable.
 * The field's type carries no wildcard, since Moshi 1.8 finds no adapter for "? extends Quiz".
 */
open class Exam (
    var sets: List<@JvmSuppressWildcards Quiz>? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(if (parcel.readInt() != 0) parcel.toMutableList() else null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        sets?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeParcelable(it, flags)
            }
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<Exam> {
        override fun createFromParcel(parcel: Parcel): Exam {
            return Exam(parcel)
        }

        override fun newArray(size: Int): Array<Exam?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads the count, then that many entries; a null entry makes the !! throw.
         */
        private fun Parcel.toMutableList(): MutableList<Quiz> {
            val length = readInt()
            val result = mutableListOf<Quiz>()
            (1..length).forEach { _ ->
                result.add(readParcelable(Exam::class.java.classLoader)!!)
            }
            return result
        }
    }
}
