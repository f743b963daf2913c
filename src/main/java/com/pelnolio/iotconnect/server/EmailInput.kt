/*
 * Wraps a login email; isValid checks it with the isEmail helper.
 */
package com.pelnolio.iotconnect.server

import com.pelnolio.iotconnect.utilities.isEmail

data class EmailInput(val email: String) : AuthInput() {
    val isValid: Boolean
        get() = email.isEmail()
}
