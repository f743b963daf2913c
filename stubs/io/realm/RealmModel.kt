// Stand-in for io.realm.RealmModel (see Realm.kt): marks a class whose objects a Realm stores.
package io.realm

interface RealmModel
