// Stand-in for io.realm.RealmList (see Realm.kt): a model's list field, copied with the model.
package io.realm

open class RealmList<E>() : ArrayList<E>() {
    constructor(vararg objects: E) : this() {
        addAll(objects)
    }
}
