/*
 * Handles an error by printing its stack trace and then showing a long snackbar with the grill
 * update error text.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.snackBarLong

class FanConfirmErrorHandler(private val binding: MainDashboardBinding) : (Throwable) ->
Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
        // Posting to the root view runs the snackbar on the UI thread, so this handler can be
        // called from a background thread.
        binding.root.post { showErrorSnackBar(binding) }
    }

    companion object {
        private fun showErrorSnackBar(binding: MainDashboardBinding) {
            binding.root.baseActivity.snackBarLong(R.string.error_updating_grill)
        }
    }
}
