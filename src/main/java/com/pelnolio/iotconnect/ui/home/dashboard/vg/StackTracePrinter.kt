/*
 * Prints a throwable's stack trace and does nothing else with the error.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

object StackTracePrinter : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
