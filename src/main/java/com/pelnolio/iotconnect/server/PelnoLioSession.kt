/*
 * Reads and writes the auth token in SharedPreferences under one key. saveToken writes
 * asynchronously through apply and returns its input.
 */
package com.pelnolio.iotconnect.server

import android.content.SharedPreferences

fun SharedPreferences.getToken(): String? {
    return this
        .getString(PREFS_AUTH_TOKEN, null)
}

fun SharedPreferences.saveToken(token: String): String {
    edit().putString(PREFS_AUTH_TOKEN, token).apply()
    return token
}

private const val PREFS_AUTH_TOKEN = "com.pelnolio.iotgrill.auth_token"
