/*
 * Android helpers for three jobs: writing a nullable Realm list into a Parcel, inflating a layout
 * for a ViewGroup without attaching it, and hiding the soft keyboard.
 */
package com.vallador.proteapp.utils

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.annotation.LayoutRes

import io.realm.RealmList
import io.realm.RealmModel

fun <T> Parcel.writeRealmList(realmList: RealmList<T>?, clazz: Class<T>) where T : RealmModel?,
                                                                               T : Parcelable? {
    // A leading flag of 0 or 1 marks a null list. A reader must read this int first, then the
    // size, then that many parcelables. A null list writes only the flag.
    this.writeInt(if (realmList == null) 0 else 1)
    if (realmList != null) {
        this.writeInt(realmList.size)
        for (o in realmList) {
            this.writeParcelable(o, 0)
        }
    }
}

/**
 * attachToRoot is false, so the parent's layout params apply but the caller, such as a
 * RecyclerView, adds the view itself.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false)

/**
 * Hides the soft keyboard from the activity's focused view, or from a fresh view when nothing has
 * focus.
 */
fun hideActivityKeyboard(activity: Activity) {
    val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
}
