// Stand-in for com.lightningkite.lightningserver.auth (not served by any registry): the one class the project imports.
package com.lightningkite.lightningserver.auth

import kotlinx.serialization.Serializable

/** Body of the e-mail PIN sign-in. */
@Serializable
data class EmailPinLogin(val email: String, val pin: String)
