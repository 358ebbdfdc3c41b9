/*
 * Holds a question, a list of answer strings and a nullable correct value, and copies them through
 * a Parcel in that order.
 */
package com.vallador.proteapp.network

import android.os.Parcel
import android.os.Parcelable

open class Quiz (
    var question: String? = null,
    var answers: MutableList<String>? = null,
    var correct: Int? = null
) : Parcelable {

    /**
     * writeStringList and createStringArrayList keep a null list as null; correct carries a
     * presence flag, so 0 reads back as null and 1, 2 as 2.
     */
    private constructor(parcel: Parcel) : this(parcel.readString(), parcel.createStringArrayList(), if (parcel.readInt() != 0) parcel.readInt() else null) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(question)
        parcel.writeStringList(answers)
        correct?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<Quiz> {
        override fun createFromParcel(parcel: Parcel): Quiz {
            return Quiz(parcel)
        }

        override fun newArray(size: Int): Array<Quiz?> {
            return arrayOfNulls(size)
        }
    }
}
