/*
 * Reports a throwable to the crash logger with no message, then prints its stack trace.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import logging.CrashLogger

object PelletCookErrorHandler : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        CrashLogger.loggingInstance().logException(error, null)
        error.printStackTrace()
    }

}
