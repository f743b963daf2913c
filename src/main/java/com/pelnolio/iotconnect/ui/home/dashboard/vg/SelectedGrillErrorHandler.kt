/*
 * Reports an error in retrieving the selected grill to the crash logger with a fixed message, then
 * flushes the Logger.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import logging.CrashLogger
import io.reactivex.rxjava3.functions.Consumer
import logging.Logger

object SelectedGrillErrorHandler : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        CrashLogger.loggingInstance().logException(error, "Error retrieving selected grill.")
        Logger.flush()
    }

}
