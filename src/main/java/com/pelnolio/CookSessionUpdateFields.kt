/*
 * Lets DataClassPath query paths reach CookSessionUpdate's session field by name.
 */
package com.pelnolio

import com.lightningkite.lightningdb.DataClassPath
import java.util.UUID

inline val <K> DataClassPath<K, CookSessionUpdate>.session: DataClassPath<K, UUID> get() = this[CookSessionUpdate::session]
