// Stand-in for com.lightningkite.khrysalis (not served by any registry): only the members the project calls.
package com.lightningkite.khrysalis

/** Stops with an error that the code treats as impossible. */
fun fatalError(message: String): Nothing = throw IllegalStateException(message)
