package com.pelnolio.iotconnect.ui.home.dashboard.vg

import io.reactivex.rxjava3.functions.Consumer as ValueConsumer
import logging.Logger

/**
 * Flushes the log and otherwise ignores the error.
 */
object LoggerFlushHandler : ValueConsumer<Throwable> {
    override fun accept(trowable: Throwable) {
        Logger.flush()
    }
}
