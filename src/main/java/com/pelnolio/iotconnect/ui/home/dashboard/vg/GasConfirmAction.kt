/*
 * Handles the confirm tap for gas mode. It dismisses the sheet, asks gasCookVM to push the user's
 * updates, and resets the gas user state once the request completes. Errors go to
 * GasConfirmErrorHandler, and the subscription is tied to binding.removed.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import io.reactivex.rxjava3.kotlin.addTo
import android.view.View
import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import com.pelnolio.iotconnect.utilities.removed
import com.lightningkite.rx.viewgenerators.dismiss
import io.reactivex.rxjava3.kotlin.subscribeBy

internal class GasConfirmAction(
    private val vg: MainDashboardVG,
    private val binding: MainDashboardBinding
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Dismissing first closes the sheet before the request runs, whatever its outcome.
        vg.sheetStack.dismiss()
        vg.gasCookVM.confirmUserUpdates()
            .doOnComplete {
                // The reset runs only on completion, so after an error the user state is left as
                // it was.
                resetGasState(vg)
            }
            .subscribeBy(
                onError = GasConfirmErrorHandler(this.binding)
            ) { }
            .addTo(this.binding.removed)
    }

    companion object {
        private fun resetGasState(vg: MainDashboardVG) {
            vg.gasCookVM.resetUserState()
        }
    }
}
