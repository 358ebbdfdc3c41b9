/*
 * Holds a user's profile as ten nullable strings that Realm can store and that Android can pass
 * between screens as a Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR
 * reads them back in that same order.
 */
package com.vallador.proteapp.network

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject
import io.realm.annotations.RealmClass

/**
 * The class is open and every constructor parameter defaults to null, so Kotlin also generates the
 * no-argument constructor that Realm model classes need.
 */
@RealmClass
open class UserSession(
        name: String? = null,
        paternal: String? = null,
        maternal: String? = null,
        birthdate: String? = null,
        email: String? = null,
        speciality: String? = null,
        subspeciality: String? = null,
        state: String? = null,
        city: String? = null,
        license: String? = null) : Parcelable, RealmObject() {

    /**
     * Constructor values are copied into mutable properties, which Realm reads and writes as the
     * stored columns.
     */
    var name:String? = name
    var paternal:String? = paternal
    var maternal:String? = maternal
    var birthdate:String? = birthdate
    var email:String? = email
    var speciality:String? = speciality
    var subspeciality:String? = subspeciality
    var state:String? = state
    var city:String? = city
    var license:String? = license

    /**
     * The write order must match the argument order in createFromParcel. Swapping two lines here
     * would silently put one field's value into another, for example email into birthdate.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(paternal)
        parcel.writeString(maternal)
        parcel.writeString(birthdate)
        parcel.writeString(email)
        parcel.writeString(speciality)
        parcel.writeString(subspeciality)
        parcel.writeString(state)
        parcel.writeString(city)
        parcel.writeString(license)
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserSession> {
        override fun createFromParcel(parcel: Parcel): UserSession {
            // Each readString call takes the next value in the order that writeToParcel wrote it.
            // The calls fill the constructor parameters from name through license.
            return UserSession(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString())
        }

        /**
         * Returns an array of nulls, which the Parcelable framework fills when it reads typed
         * arrays.
         */
        override fun newArray(size: Int): Array<UserSession?> {
            return arrayOfNulls(size)
        }
    }
}
