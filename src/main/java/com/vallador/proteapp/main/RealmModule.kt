/*
 * Realm module with an empty classes list, so it names no model classes.
 */
package com.vallador.proteapp.main

@io.realm.annotations.RealmModule(classes = [])
class RealmModule
