/*
 * Handles the confirm tap for fan mode. It dismisses the sheet, asks fanCookVM to push the user's
 * updates, and when the request completes it cancels the pending user action. Errors go to
 * FanConfirmErrorHandler, and the subscription is added to binding.removed.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import io.reactivex.rxjava3.kotlin.addTo
import android.view.View
import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import com.pelnolio.iotconnect.utilities.removed
import com.lightningkite.rx.viewgenerators.dismiss
import io.reactivex.rxjava3.kotlin.subscribeBy

internal class FanConfirmAction(
    private val vg: MainDashboardVG,
    private val binding: MainDashboardBinding
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The dismiss runs before the request is made, so the sheet closes whether the update
        // later succeeds or fails.
        vg.sheetStack.dismiss()
        vg.fanCookVM.confirmUserUpdates()
            .doOnComplete {
                // This runs only on completion, so on error cancelUserAction is not called.
                cancelFanAction(vg)
            }
            .subscribeBy(
                onError = FanConfirmErrorHandler(this.binding)
            ) { }
            .addTo(this.binding.removed)
    }

    companion object {
        private fun cancelFanAction(vg: MainDashboardVG) {
            vg.fanCookVM.cancelUserAction()
        }
    }
}
