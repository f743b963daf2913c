/*
 * Fan confirm error callback: it prints the stack trace, then posts a long snackbar with the
 * grill-update error through the root view. The activity is reached with getBaseActivity() rather
 * than the baseActivity property.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import com.pelnolio.iotconnect.utilities.getBaseActivity
import com.pelnolio.iotconnect.utilities.snackBarLong

internal class FanConfirmErrorHandler(
    private val binding: MainDashboardBinding
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
        // Posting to the root view runs the snackbar on the UI thread, whichever thread delivered
        // the error.
        binding.root.post { showErrorSnackBar(binding) }
    }

    companion object {
        private fun showErrorSnackBar(
            binding: MainDashboardBinding
        ) {
            binding.root.getBaseActivity()
                .snackBarLong(R.string.error_updating_grill)
        }
    }

}
