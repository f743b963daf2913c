package com.pelnolio.iotconnect.ui.home.dashboard.vg

import functions.ValueConsumer
import logging.Logger

/**
 * Flushes the log and otherwise ignores the error.
 */
object LoggerFlushHandler : ValueConsumer<Throwable> {
    override fun accept(trowable: Throwable) {
        Logger.flush()
    }
}
