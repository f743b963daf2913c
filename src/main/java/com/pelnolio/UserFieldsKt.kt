/*
 * Exposes each listed User property as a typed DataClassPath, so database conditions and
 * modifications can name User fields without using strings.
 */
package com.pelnolio

import com.lightningkite.lightningdb.DataClassPath
import java.time.Instant

val <K> DataClassPath<K, User>.email: DataClassPath<K, String>
    get() = this[User::email]

val <K> DataClassPath<K, User>.grills: DataClassPath<K, Set<String>>
    get() = this[User::grills]

val <K> DataClassPath<K, User>.name: DataClassPath<K, String>
    get() = this[User::name]

val <K> DataClassPath<K, User>.newsletter: DataClassPath<K, Boolean>
    get() = this[User::newsletter]

val <K> DataClassPath<K, User>.phoneNumber: DataClassPath<K, String>
    get() = this[User::phoneNumber]

/**
 * The path is typed as Instant, so conditions on this field compare timestamps.
 */
val <K> DataClassPath<K, User>.termsAccepted: DataClassPath<K, Instant>
    get() = this[User::termsAccepted]
