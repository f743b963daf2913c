/*
 * Turns a fan-mode dashboard action into an optional confirmation sheet. FanSpeed and SetAlertGoal
 * each get a sheet built with the one injected button set, and any other action gets an empty
 * Optional, meaning no sheet for it here.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.ui.home.BottomSheetState
import com.pelnolio.iotconnect.ui.home.SheetButtons
import com.pelnolio.iotconnect.ui.home.dashboard.confirmChamberGoal
import com.pelnolio.iotconnect.ui.home.dashboard.confirmSetFanSpeed
import com.pelnolio.iotconnect.ui.home.dashboard.state.DashboardAction
import io.reactivex.rxjava3.functions.Function
import java.util.Optional

internal class FanActionMapper(
    private val fanConfirmCancelButtons: SheetButtons
) : Function<DashboardAction, Optional<BottomSheetState>> {
    // All actions that should be warned and confirmed should return SheetState's here
    override fun apply(action: DashboardAction): Optional<BottomSheetState> {
        // The matches compare by equality, not with is, so only those exact action values hit a
        // branch.
        return when (action) {
            DashboardAction.FanSpeed ->
                Optional.of(confirmSetFanSpeed(fanConfirmCancelButtons))

            DashboardAction.SetAlertGoal ->
                Optional.of(confirmChamberGoal(fanConfirmCancelButtons))

            else -> Optional.empty()
        }
    }
}
