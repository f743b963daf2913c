// Stand-in for io.realm.RealmConfiguration (see Realm.kt): the name picks the in-memory store.
package io.realm

class RealmConfiguration private constructor(val name: String) {

    class Builder {
        private var name = "default.realm"

        fun name(filename: String) = apply { name = filename }

        /** The store lives in memory only, so there is never an older schema to delete or migrate. */
        fun deleteRealmIfMigrationNeeded() = this

        /**
         * The migration is ignored here, unlike Realm, which runs it.
         */
        fun migration(migration: RealmMigration) = this

        fun build() = RealmConfiguration(name)
    }
}

fun interface RealmMigration {
    fun migrate(realm: Realm, oldVersion: Long, newVersion: Long)
}
