/*
 * Builds a test screen that opens sample dialogs, an error popup, a bottom sheet, two dial modals
 * and a terms form so their styling can be checked by hand. generate inflates the layout, loads
 * the signed-in user in the background into currentUser, routes six buttons through one click
 * handler and binds two ValueSubject stacks to container views. Each test method pushes a view
 * generator onto one of those stacks, and showIn renders whatever the stack's list holds.
 * testTerms reads currentUser, so what it shows depends on whether the user load has finished.
 */
package com.pelnolio.iotconnect.ui.home

import android.view.View
import com.pelnolio.User
import com.pelnolio.iotconnect.GrillDial
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.TestStylesBinding
import com.pelnolio.iotconnect.ui.home.dashboard.BottomSheetVG
import com.pelnolio.iotconnect.ui.home.dashboard.DialConfiguration
import com.pelnolio.iotconnect.ui.home.dashboard.SmokeDialVG
import com.pelnolio.iotconnect.ui.home.dashboard.TemperatureDialVG
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.flameError
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.showAlertDialog
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.dismiss
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.push
import com.lightningkite.rx.viewgenerators.showIn
import com.lightningkite.rx.viewgenerators.transition.StackTransition
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.LoggerHolder
import androidx.appcompat.app.AppCompatDelegate
import java.util.UUID

class TestStylesVG : ViewGenerator {

    /**
     * Holds bottom sheet generators rendered into sheetContainer; BottomSheetVG is handed this
     * same stack so it can act on it.
     */
    private val sheetStack = ValueSubject<List<ViewGenerator>>(emptyList())
    /**
     * Holds the dial and terms modals rendered into modalContainer; pushes here appear on top of
     * the screen.
     */
    private val modalStack = ValueSubject<List<ViewGenerator>>(emptyList())
    /**
     * Stays null until getUser emits, and stays null if it fails, in which case testTerms uses a
     * new guest User.
     */
    var currentUser: User? = null

    override fun generate(dependency: ActivityAccess): View {
        val binding = TestStylesBinding.inflate(dependency.layoutInflater, null, false)
        // The fetch runs on the io scheduler and the result arrives on the main thread, so
        // currentUser is written on the UI thread; addTo(binding.removed) ends the subscription
        // when the view is removed.
        binding.root.baseActivity.auth.getUser
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user ->
                currentUser = user
            }, {
                LoggerHolder.logError()
            })
            .addTo(binding.removed)

        // setDefaultNightMode changes the theme for the whole app, not just this screen.
        binding.setDarkTheme.setOnCheckedChangeListener { _, isChecked ->
            // 2 turns night mode on, 1 turns it off
            val nightMode = if (isChecked) 2 else 1
            AppCompatDelegate.setDefaultNightMode(nightMode)
        }

        // One shared lambda picks the test by the clicked view's id; an id not listed does
        // nothing.
        val onTestTypeSelected: (View) -> Unit = {
            when (it.id) {
                R.id.testAlertDialog -> testAlertDialog(binding)
                R.id.testGrillError -> testGrillError(binding)
                R.id.testBottomSheet -> testBottomSheet(binding)
                R.id.testTemperatureDial -> testTemperatureDial(binding)
                R.id.testSmokeDial -> testSmokeDial(binding)
                R.id.testTerms -> testTerms(binding)
            }
        }
        binding.testAlertDialog.setOnClickListener(onTestTypeSelected)
        binding.testGrillError.setOnClickListener(onTestTypeSelected)
        binding.testBottomSheet.setOnClickListener(onTestTypeSelected)
        binding.testTemperatureDial.setOnClickListener(onTestTypeSelected)
        binding.testSmokeDial.setOnClickListener(onTestTypeSelected)
        binding.testTerms.setOnClickListener(onTestTypeSelected)

        // Until this binding runs, pushes to the stacks have nowhere to show; clicks can only
        // happen after generate returns, so the order holds.
        sheetStack.showIn(binding.sheetContainer, dependency, StackTransition.PULL_UP)
        modalStack.showIn(binding.modalContainer, dependency, StackTransition.PULL_UP)

        return binding.root
    }

    private fun testGrillError(binding: TestStylesBinding) {
        binding.root.baseActivity.flameError { }
    }

    private fun testAlertDialog(binding: TestStylesBinding) {
        binding.root.baseActivity.showAlertDialog(R.string.test_alert_dialog)
    }

    private fun testBottomSheet(binding: TestStylesBinding) {
        // The trailing lambda calls sheetStack.dismiss(); both button actions are empty, so
        // tapping them has no effect beyond what BottomSheetVG does itself.
        sheetStack.push(BottomSheetVG(sheetStack, BottomSheetState(
            smallTitle = R.string.small_title,
            largeTitle = R.string.large_title,
            messageRes = R.string.test_sheet,
            positiveRes = R.string.label_confirm,
            disableOther = false,
            sheetButtons = SheetButtons(
                first = SheetButton("First") { },
                SheetButton("Second") { }
            )
        )) { sheetStack.dismiss() })
    }

    private fun testTemperatureDial(binding: TestStylesBinding) {
        val handleFillRes = R.color.tempDialHandleFill
        val handleOutlineRes = R.color.white
        val trackFillRes = R.color.tempDialTrackFill
        val trackBackgroundRes = R.color.tempDialTrackBackground

        // Single.just emits the 50 to 600 range at once; with no highlighted values, the dial
        // marks no special ranges.
        val dialRangeRaw: Single<IntRange> = Single.just(IntRange(50, 600))
        val dialHighlightedRaw: Single<List<Pair<IntRange, String>>> = Single.just(emptyList())
        // The listener only logs, so moving the dial changes no stored value here.
        val listener = object : GrillDial.Listener {
            override fun onUserUpdateValue(value: Int) {
                LoggerHolder.log()
            }
        }

        val dialConfiguration = DialConfiguration(
            innerDialColor = handleFillRes,
            dialBorderColor = handleOutlineRes,
            trackFillRes = trackFillRes,
            trackBackgroundRes = trackBackgroundRes,
            dialRange = dialRangeRaw,
            specialValues = dialHighlightedRaw,
            dialIncrements = 5,
            isTemperatureDial = true,
            dialListener = listener
        )
        // Unlike the smoke dial, this generator also takes the device state view model from the
        // base activity.
        modalStack.push(
            TemperatureDialVG(
                binding.root.baseActivity.getDeviceStateViewModel(),
                binding.root.baseActivity.pelletCookVM,
                dialConfiguration
            )
        )
    }

    private fun testSmokeDial(binding: TestStylesBinding) {
        val handleFillRes = R.color.smokeDialHandleFill
        val handleOutlineRes = R.color.white
        val trackFillRes = R.color.smokeDialTrackFill
        val trackBackgroundRes = R.color.smokeDialTrackBackground

        // The smoke dial uses a 1 to 10 range stepped by 1, with isTemperatureDial false.
        val dialRangeRaw: Single<IntRange> = Single.just(IntRange(1, 10))
        val dialHighlightedRaw: Single<List<Pair<IntRange, String>>> = Single.just(emptyList())
        val listener = object : GrillDial.Listener {
            override fun onUserUpdateValue(value: Int) {
                LoggerHolder.log()
            }
        }

        val dialConfiguration = DialConfiguration(
            innerDialColor = handleFillRes,
            dialBorderColor = handleOutlineRes,
            trackFillRes = trackFillRes,
            trackBackgroundRes = trackBackgroundRes,
            dialRange = dialRangeRaw,
            specialValues = dialHighlightedRaw,
            dialIncrements = 1,
            isTemperatureDial = false,
            dialListener = listener
        )
        modalStack.push(SmokeDialVG(binding.root.baseActivity.pelletCookVM, dialConfiguration))
    }

    private fun testTerms(binding: TestStylesBinding) {
        // If currentUser is null, a new User with a random UUID is built on every tap;
        // inactiveForm = true is passed to the terms form.
        modalStack.push(
            AcceptTermsVG(
                modalStack,
                binding.root.baseActivity.auth,
                currentUser ?: User(
                    UUID.randomUUID(),
                    "guest@email.com",
                    "Guest User",
                    "123-123-1234"
                ),
                inactiveForm = true
            )
        )
    }


}
