/*
 * Maps gas-mode dashboard actions to an optional confirmation sheet. Only SetGoalTemp gets one,
 * built by confirmChamberGoal with the gas buttons. Every other action yields an empty Optional.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.ui.home.BottomSheetState
import com.pelnolio.iotconnect.ui.home.SheetButtons
import com.pelnolio.iotconnect.ui.home.dashboard.confirmChamberGoal
import com.pelnolio.iotconnect.ui.home.dashboard.state.DashboardAction
import io.reactivex.rxjava3.functions.Function
import java.util.Optional

internal class GasModeActionMapper(
    private val gasConfirmButtons: SheetButtons
) : Function<DashboardAction, Optional<BottomSheetState>> {
    // All actions that should be warned and confirmed should return SheetState's here
    override fun apply(action: DashboardAction): Optional<BottomSheetState> {
        // The same confirmChamberGoal builder serves SetAlertGoal in fan mode, but here it gets
        // the gas button set.
        return when (action) {
            DashboardAction.SetGoalTemp ->
                Optional.of(confirmChamberGoal(gasConfirmButtons))

            else -> Optional.empty()
        }
    }
}
