package com.pelnolio.iotconnect.ui.home

import com.pelnolio.User

/**
 * Splits on single spaces; a name without a space yields the whole name, and an empty name yields
 * an empty string.
 */
val User.firstName: String get() = try {
    name.split(" ")[0]
} catch (e: Exception) {
    ""
}

/**
 * Yields the second space-separated token only, so "Ann Lee Smith" gives "Lee"; a one-word name
 * throws, caught as an empty string.
 */
val User.lastName: String get() = try {
    name.split(" ")[1]
} catch (e: Exception) {
    ""
}
