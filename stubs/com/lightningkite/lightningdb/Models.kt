// Stand-in for com.lightningkite.lightningdb (not served by any registry): the model annotations, HasId,
// ServerFile and ListChange that the project's models and API use.
package com.lightningkite.lightningdb

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.reflect.KClass

/** A stored record, found by its [_id]. */
interface HasId<ID> {
    val _id: ID
}

/** Marks a field the server indexes. */
annotation class Index

/** Marks fields the server indexes together. */
annotation class IndexSet(val fields: Array<String>)

/** Marks a field holding the id of a [target] record. */
annotation class References(val target: KClass<*>)

/** Marks a field holding ids of [target] records. */
annotation class MultipleReferences(val target: KClass<*>)

/** A file kept by the server, written in JSON as its URL. */
@Serializable(with = ServerFileSerializer::class)
data class ServerFile(val location: String)

object ServerFileSerializer : KSerializer<ServerFile> {
    override val descriptor = PrimitiveSerialDescriptor("com.lightningkite.lightningdb.ServerFile", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: ServerFile) = encoder.encodeString(value.location)
    override fun deserialize(decoder: Decoder) = ServerFile(decoder.decodeString())
}

/** One change of a watched list: the whole list, or an [old] record gone and/or a [new] one come. */
@Serializable
data class ListChange<T>(val wholeList: List<T>? = null, val old: T? = null, val new: T? = null)
