/*
 * Reports a throwable to the crash logger with no message, then prints its stack trace.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import logging.CrashLogger

object FanCookErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        CrashLogger.loggingInstance().logException(throwable, null)
        throwable.printStackTrace()
    }
}
