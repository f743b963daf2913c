// Stand-in for the io.realm.kotlin extensions (see ../Realm.kt) that the project calls.
package io.realm.kotlin

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmModel

inline fun <reified T : RealmModel> Realm.createObject(primaryKeyValue: Any?): T = createObject(T::class.java, primaryKeyValue)

/**
 * Deletes even outside a write transaction, unlike Realm, which throws there.
 */
fun RealmModel.deleteFromRealm() {
    Realm.storeOf(this).remove(this)
}

fun <E : RealmModel> E.addChangeListener(listener: RealmChangeListener<E>) {
    Realm.storeOf(this).addListener(this, listener)
}

fun <E : RealmModel> E.removeChangeListener(listener: RealmChangeListener<E>) {
    Realm.storeOf(this).removeListener(this, listener)
}
