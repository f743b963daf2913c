/*
 * On an RxJava error, flushes the Logger and shows a long snackbar with the grill update error
 * text.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.snackBarLong
import io.reactivex.rxjava3.functions.Consumer
import logging.Logger

class GrillUpdateErrorHandler(private val binding: MainDashboardBinding) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // The Logger is flushed first, so pending log output is written even if showing the
        // snackbar fails.
        Logger.flush()
        binding.root.baseActivity.snackBarLong(R.string.error_updating_grill)
    }
}
