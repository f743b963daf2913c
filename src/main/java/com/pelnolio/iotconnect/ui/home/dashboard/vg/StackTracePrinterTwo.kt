/*
 * Prints the stack trace of each error it receives and takes no other action.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

object StackTracePrinterTwo : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
