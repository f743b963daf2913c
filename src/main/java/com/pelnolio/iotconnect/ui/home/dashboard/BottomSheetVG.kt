/*
 * Builds the view for a bottom sheet from a BottomSheetState. It inflates the layout, fills the
 * three text fields from string resources and shows up to three action buttons. The sheet slides
 * in with a pull-up transition. A back press goes to the onCancel callback supplied by the
 * creator; the sheet does not pop anything itself.
 */
package com.pelnolio.iotconnect.ui.home.dashboard

import android.view.View
import com.pelnolio.iotconnect.databinding.MainDashboardBottomSheetBinding
import com.pelnolio.iotconnect.ui.home.BottomSheetState
import com.pelnolio.iotconnect.utilities.setTextResource
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.HasBackAction
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.transition.StackTransition
import com.lightningkite.rx.viewgenerators.transition.UsesCustomTransition

class BottomSheetVG(
    private val stack: ValueSubject<List<ViewGenerator>>,
    private val sheetState: BottomSheetState,
    private val onCancel: () -> Unit
) : ViewGenerator, UsesCustomTransition, HasBackAction {

    override val transition: StackTransition get() = StackTransition.PULL_UP

    override fun generate(dependency: ActivityAccess): View {
        val binding = MainDashboardBottomSheetBinding.inflate(dependency.layoutInflater, null, false)

        binding.smallTitle.setTextResource(sheetState.smallTitle)
        binding.largeTitle.setTextResource(sheetState.largeTitle)
        binding.messageText.setTextResource(sheetState.messageRes)

        // All three button slots are handled the same way: a present action makes the button
        // visible with its text and click handler, and null sets GONE so the button takes no
        // space. For example, a sheet whose SheetButtons holds only a first action shows a single
        // button.
        sheetState.sheetButtons.first?.let { action ->
            binding.firstButton.visibility = View.VISIBLE
            binding.firstButton.text = action.text
            binding.firstButton.setOnClickListener(action.action)
        } ?: run { binding.firstButton.visibility = View.GONE }

        sheetState.sheetButtons.second?.let { action ->
            binding.secondButton.visibility = View.VISIBLE
            binding.secondButton.text = action.text
            binding.secondButton.setOnClickListener(action.action)
        } ?: run { binding.secondButton.visibility = View.GONE }

        sheetState.sheetButtons.third?.let { action ->
            binding.thirdButton.visibility = View.VISIBLE
            binding.thirdButton.text = action.text
            binding.thirdButton.setOnClickListener(action.action)
        } ?: run { binding.thirdButton.visibility = View.GONE }

        return binding.root
    }

    /**
     * Always reports the back press as consumed, so whatever hosts this view never handles it
     * further; closing the sheet is left entirely to onCancel.
     */
    override fun onBackPressed(): Boolean {
        onCancel()
        return true
    }

}
