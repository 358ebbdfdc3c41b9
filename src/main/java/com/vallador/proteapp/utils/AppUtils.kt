package com.vallador.proteapp.utils

import android.os.Parcel
import android.os.Parcelable

import io.realm.RealmList
import io.realm.RealmModel

/**
 * Writes a 0/1 presence flag before the count, so a reader can tell a null list from an empty one.
 */
fun <T> Parcel.writeRealmList(realmList: RealmList<T>?, clazz: Class<T>) where T : RealmModel?,
                                                                               T : Parcelable? {
    this.writeInt(if (realmList == null) 0 else 1)
    if (realmList != null) {
        this.writeInt(realmList.size)
        for (o in realmList) {
            this.writeParcelable(o, 0)
        }
    }
}
