/*
 * Lets a DataClassPath that ends at a CookSession extend to its name or notes field.
 */
package com.pelnolio

import com.lightningkite.lightningdb.DataClassPath

val <K> DataClassPath<K, CookSession>.name: DataClassPath<K, String>
    get() = this.get(CookSession::name)

val <K> DataClassPath<K, CookSession>.notes: DataClassPath<K, String>
    get() = this.get(CookSession::notes)
