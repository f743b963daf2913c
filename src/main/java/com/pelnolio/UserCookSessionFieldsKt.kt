/*
 * Gives typed query access to the user field of UserCookSession.
 */
package com.pelnolio

import com.lightningkite.lightningdb.DataClassPath
import java.util.UUID

val <K> DataClassPath<K, UserCookSession>.user: DataClassPath<K, UUID>
    get() = this[UserCookSession::user]
