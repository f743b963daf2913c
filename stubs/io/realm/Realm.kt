// Stand-in for io.realm.Realm (served, but its native core does not load on the JVM): an in-memory
// database with only the members the project calls. Each configuration name has one store, shared by
// every Realm of that name in the process; its rows are model objects, found and changed in place.
package io.realm

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.realm.annotations.PrimaryKey
import java.io.Closeable
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock

class Realm private constructor(private val store: Store) : Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(store.table(clazz).map { clazz.cast(it) })

    /** A detached copy, linked models and lists included, that stays readable after close. */
    fun <E : RealmModel> copyFromRealm(realmObject: E): E = copyOf(realmObject) { copyFromRealm(it) }

    fun <E : RealmModel> createObject(clazz: Class<E>, primaryKeyValue: Any?): E =
        clazz.getDeclaredConstructor().newInstance().also {
            primaryKeyOf(clazz)!!.set(it, primaryKeyValue)
            store.table(clazz).add(it)
        }

    fun insertOrUpdate(realmObject: RealmModel) {
        store.put(realmObject)
    }

    fun <E : RealmModel> copyToRealmOrUpdate(objects: Iterable<E>): List<E> = objects.map { store.put(it) }

    fun deleteAll() = store.tables.values.forEach { it.clear() }

    /** One writer at a time per store: other threads wait here until the running transaction commits; a nested one on the same thread throws, as in Realm. */
    fun beginTransaction() {
        check(!store.writeLock.isHeldByCurrentThread) { "The Realm is already in a write transaction; nested transactions are not allowed" }
        store.writeLock.lock()
    }

    fun commitTransaction() {
        store.writeLock.unlock()
        store.notifyListeners()
    }

    /** A transaction that throws is not rolled back: what it changed stays, and the lock is released. */
    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try {
            transaction.execute(this)
        } catch (e: Throwable) {
            store.writeLock.unlock()
            throw e
        }
        commitTransaction()
    }

    /** Nothing to release: the store stays in memory for the next instance of this configuration. */
    override fun close() {}

    internal class Store {
        val tables = ConcurrentHashMap<Class<*>, MutableList<Any>>()
        val writeLock = ReentrantLock()
        private val listeners = CopyOnWriteArrayList<Listener>()

        private class Listener(val row: Any, val listener: RealmChangeListener<Any>, val looper: Looper?, var seen: List<Any?>)

        fun table(clazz: Class<*>): MutableList<Any> = tables.getOrPut(clazz) { CopyOnWriteArrayList() }

        fun holds(row: Any) = table(row.javaClass).any { it === row }

        /** Stores a copy of obj (and of the models it links); a row with the same primary key is overwritten in place. */
        fun <E : Any> put(obj: E): E {
            if (holds(obj)) return obj
            val row = copyOf(obj) { put(it) }
            val key = primaryKeyOf(obj.javaClass)
            val old = key?.let { k -> table(obj.javaClass).firstOrNull { k.get(it) == k.get(row) } }
            if (old == null) return row.also { table(obj.javaClass).add(it) }
            fieldsOf(obj.javaClass).forEach { it.set(old, it.get(row)) }
            @Suppress("UNCHECKED_CAST")
            return old as E
        }

        fun remove(row: Any) = table(row.javaClass).removeIf { it === row }

        @Suppress("UNCHECKED_CAST")
        fun addListener(row: Any, listener: RealmChangeListener<*>) =
            listeners.add(Listener(row, listener as RealmChangeListener<Any>, Looper.myLooper(), valuesOf(row)))

        fun removeListener(row: Any, listener: RealmChangeListener<*>) =
            listeners.removeIf { it.row === row && it.listener === listener }

        /** After a commit, each listener whose row is still stored and has changed hears of it on its own looper. */
        fun notifyListeners() = listeners.filter { holds(it.row) && valuesOf(it.row) != it.seen }.forEach { l ->
            l.seen = valuesOf(l.row)
            if (l.looper == null || l.looper == Looper.myLooper()) l.listener.onChange(l.row)
            else Handler(l.looper).post { l.listener.onChange(l.row) }
        }
    }

    companion object {
        private val stores = ConcurrentHashMap<String, Store>()

        /** Nothing to set up: there are no files and no native library. */
        @JvmStatic
        fun init(context: Context) {}

        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm = Realm(stores.getOrPut(configuration.name) { Store() })

        internal fun storeOf(row: Any): Store =
            stores.values.firstOrNull { it.holds(row) } ?: throw IllegalStateException("Not stored in a Realm: $row")
    }
}

internal fun fieldsOf(clazz: Class<*>): List<Field> =
    generateSequence(clazz) { it.superclass }.takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) }
        .onEach { it.isAccessible = true }
        .toList()

private fun primaryKeyOf(clazz: Class<*>): Field? = fieldsOf(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

private fun valuesOf(row: Any): List<Any?> = fieldsOf(row.javaClass).map { f -> f.get(row).let { if (it is List<*>) it.toList() else it } }

/** A new object of obj's class holding obj's values; linked models, alone or in lists, go through [link]. */
private fun <E : Any> copyOf(obj: E, link: (RealmModel) -> RealmModel): E {
    val copy = obj.javaClass.getDeclaredConstructor().newInstance()
    for (f in fieldsOf(obj.javaClass)) {
        f.set(copy, when (val v = f.get(obj)) {
            is RealmModel -> link(v)
            is RealmList<*> -> v.mapTo(RealmList<Any?>()) { if (it is RealmModel) link(it) else it }
            else -> v
        })
    }
    return copy
}
