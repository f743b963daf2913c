// Stand-in for io.realm.RealmQuery (see Realm.kt): filters the rows of one model class of an in-memory store.
package io.realm

class RealmQuery<E : RealmModel> internal constructor(private val rows: List<E>) {

    fun equalTo(fieldName: String, value: String?): RealmQuery<E> =
        RealmQuery(rows.filter { row -> fieldsOf(row.javaClass).first { it.name == fieldName }.get(row) == value })

    fun findFirst(): E? = rows.firstOrNull()
}
