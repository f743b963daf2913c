package com.pelnolio.iotconnect.utilities

import android.util.Patterns

/** True when the whole string has the form of an e-mail address. */
fun String.isEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
