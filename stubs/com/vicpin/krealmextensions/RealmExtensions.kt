// Stand-in for krealmextensions' query and save helpers; the library is not served, and Realm's
// storage engine is a native Android library that cannot load here. Objects are kept in memory,
// per class, for the life of the process.
package com.vicpin.krealmextensions

import io.realm.RealmModel

private val store = mutableMapOf<Class<*>, MutableList<RealmModel>>()

/** The first stored object of the receiver's class, or null when none is stored. */
@Suppress("UNCHECKED_CAST")
fun <T : RealmModel> T.queryFirst(): T? = synchronized(store) { store[javaClass]?.firstOrNull() as T? }

/** Stores the receiver. */
fun <T : RealmModel> T.save() {
    // Keeps this instance itself, so later edits show in queryFirst; Realm saves a copy.
    synchronized(store) { store.getOrPut(javaClass) { mutableListOf() }.add(this) }
}

/** Removes every stored object of the receiver's class. */
fun <T : RealmModel> T.deleteAll() {
    synchronized(store) { store.remove(javaClass) }
}
