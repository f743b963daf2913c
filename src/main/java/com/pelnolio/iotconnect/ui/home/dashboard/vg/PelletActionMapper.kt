/*
 * Maps pellet-mode dashboard actions to an optional confirmation sheet. Each matched action type
 * picks a sheet builder and one of four injected button sets. Actions that match no branch yield
 * an empty Optional, so adding a new action that must be confirmed means adding a branch here.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import com.pelnolio.iotconnect.ui.home.BottomSheetState
import com.pelnolio.iotconnect.ui.home.SheetButtons
import com.pelnolio.iotconnect.ui.home.dashboard.confirmChangeHighSmoke
import com.pelnolio.iotconnect.ui.home.dashboard.confirmChangeLowSmoke
import com.pelnolio.iotconnect.ui.home.dashboard.confirmFanOnly
import com.pelnolio.iotconnect.ui.home.dashboard.confirmSetHigh
import com.pelnolio.iotconnect.ui.home.dashboard.confirmSmoke
import com.pelnolio.iotconnect.ui.home.dashboard.confirmTempAndSmoke
import com.pelnolio.iotconnect.ui.home.dashboard.confirmTemperature
import com.pelnolio.iotconnect.ui.home.dashboard.state.DashboardAction
import io.reactivex.rxjava3.functions.Function
import java.util.Optional

/**
 * The four SheetButtons pick how each sheet's buttons behave.
 */
internal class PelletActionMapper(
    private val confirmTempButtons: SheetButtons,
    private val pelletConfirmCancelButtons: SheetButtons,
    private val confirmSmokeButtons: SheetButtons,
    private val fanOnlyButtons: SheetButtons,
    private val binding: MainDashboardBinding,
    private val vg: MainDashboardVG
) : Function<DashboardAction, Optional<BottomSheetState>> {
    // All actions that should be warned and confirmed should return SheetState's here
    override fun apply(action: DashboardAction): Optional<BottomSheetState> {
        // The branches test with is, so any instance of these action types matches. SetTemperature
        // and SetTemperatureSmokeNotAvailable both use confirmTemperature, but with different
        // buttons: confirmTempButtons for the first and pelletConfirmCancelButtons for the second.
        // Low smoke, high smoke, temp-and-smoke and SetHigh share pelletConfirmCancelButtons.
        // SetSmoke and FanOnly each have their own set.
        return when (action) {
            is DashboardAction.SetTemperature ->
                Optional.of(confirmTemperature(confirmTempButtons))

            is DashboardAction.SetTemperatureSmokeNotAvailable ->
                Optional.of(confirmTemperature(pelletConfirmCancelButtons))

            is DashboardAction.SetLowSmoke ->
                Optional.of(confirmChangeLowSmoke(pelletConfirmCancelButtons))

            is DashboardAction.SetHighSmoke ->
                Optional.of(confirmChangeHighSmoke(pelletConfirmCancelButtons))

            is DashboardAction.SetTempAndSmoke ->
                Optional.of(confirmTempAndSmoke(pelletConfirmCancelButtons))

            is DashboardAction.SetHigh ->
                Optional.of(confirmSetHigh(pelletConfirmCancelButtons))

            is DashboardAction.SetSmoke ->
                Optional.of(confirmSmoke(confirmSmokeButtons))

            is DashboardAction.FanOnly ->
                Optional.of(confirmFanOnly(fanOnlyButtons))

            else -> Optional.empty()
        }
    }
}
