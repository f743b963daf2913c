/*
 * Extension properties that extend a DataClassPath ending at Grill into paths to its fields.
 */
package com.pelnolio

import com.lightningkite.lightningdb.DataClassPath

/**
 * Each getter appends one Grill property to the path while keeping root type K.
 */
val <K> DataClassPath<K, Grill>.currentSession: DataClassPath<K, CookSession> get() = get(Grill::currentSession)
val <K> DataClassPath<K, Grill>.name: DataClassPath<K, String> get() = get(Grill::name)
val <K> DataClassPath<K, Grill>._id: DataClassPath<K, String> get() = get(Grill::_id)
