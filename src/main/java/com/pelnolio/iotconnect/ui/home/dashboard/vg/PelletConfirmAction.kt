/*
 * Handles the confirm tap for pellet mode. It dismisses the sheet, asks pelletCookVM to confirm
 * the user settings, and on completion schedules PelletCancelCallback. Failures go to
 * PelletConfirmErrorHandler, and the subscription is added to binding.removed.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import io.reactivex.rxjava3.kotlin.addTo
import android.view.View
import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import com.pelnolio.iotconnect.utilities.removed
import com.lightningkite.rx.viewgenerators.dismiss
import com.lightningkite.rx.viewgenerators.post
import io.reactivex.rxjava3.kotlin.subscribeBy

internal class PelletConfirmAction(
    private val vg: MainDashboardVG,
    private val binding: MainDashboardBinding
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The sheet is closed before the request starts, so it goes away even if the settings
        // later fail.
        this.vg.sheetStack.dismiss()
        vg.pelletCookVM.confirmUserSettings()
            .doOnComplete {
                // This runs only when the request completes, so an error never cancels the user
                // action.
                schedulePelletCancel(vg)
            }
            .subscribeBy(
                onError = PelletConfirmErrorHandler(
                    this.binding
                )
            ) { }
            .addTo(this.binding.removed)
    }

    companion object {
        private fun schedulePelletCancel(vg: MainDashboardVG) {
            // Unlike the fan and gas paths, cancel is not called inline. It is handed to post, so
            // it runs after the completion callback returns.
            post(
                PelletCancelCallback(vg)
            )
        }
    }
}
