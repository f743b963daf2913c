// Stand-in for io.realm.RealmChangeListener (see Realm.kt): told of a stored object after a commit changed it.
package io.realm

fun interface RealmChangeListener<T> {
    fun onChange(t: T)
}
