/*
 * Gas confirm error callback: it prints the stack trace, then shows a long snackbar with the
 * grill-update error through the root view.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.snackBarLong

internal class GasConfirmErrorHandler(
    private val binding: MainDashboardBinding
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
        // View.post queues the snackbar onto the UI thread, since the error can arrive on whatever
        // thread the stream used.
        binding.root.post { showUpdateError(binding) }
    }

    companion object {
        private fun showUpdateError(
            binding: MainDashboardBinding
        ) {
            binding.root.baseActivity
                .snackBarLong(R.string.error_updating_grill)
        }
    }

}
