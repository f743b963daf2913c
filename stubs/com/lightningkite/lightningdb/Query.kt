// Stand-in for com.lightningkite.lightningdb (not served by any registry): field paths, Query, Condition,
// Modification and SortPart as the project builds them. A path is the chain of field names from the
// record type K, with K's serializer; conditions and modifications are kept as JSON over those names,
// so they travel as JSON and are tested / applied on the record's JSON form.
package com.lightningkite.lightningdb

import com.lightningkite.rx.okhttp.defaultJsonMapper
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer
import kotlin.reflect.KProperty1

/** The field reached from a record of type [K] through [names]. */
class DataClassPath<K, out V>(val serializer: KSerializer<K>, val names: List<String>) {
    operator fun <V2> get(prop: KProperty1<@UnsafeVariance V, V2?>): DataClassPath<K, V2> = DataClassPath(serializer, names + prop.name)

    /** {"path": names, [op]: value} */
    fun json(op: String, value: JsonElement) = JsonObject(mapOf("path" to JsonArray(names.map(::JsonPrimitive)), op to value))
}

/** The path to a whole [T]. */
inline fun <reified T> path(): DataClassPath<T, T> = DataClassPath(defaultJsonMapper.serializersModule.serializer(), listOf())

private val JsonObject.names get() = get("path")!!.jsonArray.map { it.jsonPrimitive.content }

/** A test on a [T], as {"path": [...], "eq": value} or {"path": [...], "inside": [values]}. */
@Serializable(with = ConditionSerializer::class)
class Condition<T>(val serializer: KSerializer<T>, val json: JsonObject) {
    operator fun invoke(on: T): Boolean {
        val field = json.names.fold(defaultJsonMapper.encodeToJsonElement(serializer, on)) { e, name -> (e as? JsonObject)?.get(name) ?: JsonNull }
        return json["eq"]?.let { it == field } ?: (field in json["inside"]!!.jsonArray)
    }
}

class ConditionSerializer<T>(private val inner: KSerializer<T>) : KSerializer<Condition<T>> {
    override val descriptor = JsonObject.serializer().descriptor
    override fun serialize(encoder: Encoder, value: Condition<T>) = encoder.encodeSerializableValue(JsonObject.serializer(), value.json)
    override fun deserialize(decoder: Decoder) = Condition(inner, decoder.decodeSerializableValue(JsonObject.serializer()))
}

inline infix fun <K, reified V> DataClassPath<K, V>.eq(value: V): Condition<K> =
    Condition(serializer, json("eq", defaultJsonMapper.encodeToJsonElement(value)))

inline infix fun <K, reified V> DataClassPath<K, V>.inside(values: List<V>): Condition<K> =
    Condition(serializer, json("inside", defaultJsonMapper.encodeToJsonElement(values)))

inline fun <reified T> condition(setup: (DataClassPath<T, T>) -> Condition<T>): Condition<T> = setup(path())

/** Changes to a [T], as a list of {"path": [...], "value": value}, applied in order. */
@Serializable(with = ModificationSerializer::class)
class Modification<T>(val serializer: KSerializer<T>, val json: JsonArray) {
    /** The modified copy of [on]. */
    operator fun invoke(on: T): T = defaultJsonMapper.decodeFromJsonElement(serializer,
        json.fold(defaultJsonMapper.encodeToJsonElement(serializer, on)) { item, set -> item.set(set.jsonObject.names, set.jsonObject["value"]!!) })

    private fun JsonElement.set(names: List<String>, value: JsonElement): JsonElement =
        if (names.isEmpty()) value else JsonObject(jsonObject + (names[0] to (jsonObject[names[0]] ?: JsonNull).set(names.drop(1), value)))
}

class ModificationSerializer<T>(private val inner: KSerializer<T>) : KSerializer<Modification<T>> {
    override val descriptor = JsonArray.serializer().descriptor
    override fun serialize(encoder: Encoder, value: Modification<T>) = encoder.encodeSerializableValue(JsonArray.serializer(), value.json)
    override fun deserialize(decoder: Decoder) = Modification(inner, decoder.decodeSerializableValue(JsonArray.serializer()))
}

class ModificationBuilder<T> {
    val sets = ArrayList<Pair<DataClassPath<T, *>, JsonElement>>()

    inline infix fun <reified V> DataClassPath<T, V>.assign(value: V) {
        sets += this to defaultJsonMapper.encodeToJsonElement(value)
    }

    @JvmName("assignTo")
    inline fun <reified V> assign(path: DataClassPath<T, V>, value: V) = path assign value

    fun build(): Modification<T> = Modification(sets.first().first.serializer, JsonArray(sets.map { (path, value) -> path.json("value", value) }))
}

inline fun <reified T> modification(setup: ModificationBuilder<T>.(DataClassPath<T, T>) -> Unit): Modification<T> =
    ModificationBuilder<T>().apply { setup(path()) }.build()

/** Order by the field named [field]. */
@Serializable
data class SortPart<T>(val field: String, val ascending: Boolean = true) {
    constructor(field: KProperty1<T, *>, ascending: Boolean = true) : this(field.name, ascending)
}

/** Records ordered by the sort parts in turn (read from the records' fields); null when there are none. */
val <T> List<SortPart<T>>.comparator: Comparator<T>?
    get() = if (isEmpty()) null else Comparator { a, b ->
        firstNotNullOfOrNull { part -> compareValues(part.read(a), part.read(b)).let { if (part.ascending) it else -it }.takeIf { it != 0 } } ?: 0
    }

@Suppress("UNCHECKED_CAST")
private fun <T> SortPart<T>.read(on: T): Comparable<Any>? =
    generateSequence<Class<*>>(on!!.javaClass) { it.superclass }.firstNotNullOf { c -> c.declaredFields.find { it.name == field } }
        .apply { isAccessible = true }.get(on) as Comparable<Any>?

@Serializable
data class Query<T>(val condition: Condition<T>, val orderBy: List<SortPart<T>> = listOf(), val skip: Int = 0, val limit: Int = 100)
