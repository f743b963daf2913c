/*
 * Flushes the Logger on any RxJava error and does not use the throwable.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import io.reactivex.rxjava3.functions.Consumer
import logging.Logger

object LoggerFlushHandler : Consumer<Throwable> {
    override fun accept(trowable: Throwable) {
        Logger.flush()
    }
}
