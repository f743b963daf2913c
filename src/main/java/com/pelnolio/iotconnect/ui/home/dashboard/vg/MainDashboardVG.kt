/*
 * Builds the main grill dashboard view and keeps it in step with the device state streams.
 * generate inflates the layout, wires the listeners and adds every Rx subscription to
 * viewBinding.removed. After that, the connection flag and cook mode decide which dial generator
 * sits on dialStack and which cook view model drives the three tabs, while debounced device states
 * repaint the four probe tiles. Dashboard actions from the pellet, fan and gas view models open
 * bottom sheets on sheetStack, and a graph action navigates to the live graph. When the probe grid
 * is locked, a tap only animates the lock; otherwise a tap on a tile with a reading passes its
 * index to meatAssistantSelected.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.databinding.NewGridProbeBinding
import com.pelnolio.iotconnect.ui.home.dashboard.state.backgroundNormal
import com.pelnolio.iotconnect.ui.home.dashboard.state.backgroundOver
import com.pelnolio.iotconnect.ui.home.dashboard.state.backgroundWarning
import com.pelnolio.iotconnect.ui.home.dashboard.state.borderColorNormal
import com.pelnolio.iotconnect.ui.home.dashboard.state.borderColorOver
import com.pelnolio.iotconnect.ui.home.dashboard.state.borderColorWarning
import com.pelnolio.iotconnect.ui.home.dashboard.state.footerBackgroundNormal
import com.pelnolio.iotconnect.ui.home.dashboard.state.footerBackgroundOver
import com.pelnolio.iotconnect.ui.home.dashboard.state.footerBackgroundWarning
import com.pelnolio.iotconnect.ui.home.dashboard.state.footerTextNormal
import com.pelnolio.iotconnect.ui.home.dashboard.state.footerTextOver
import com.pelnolio.iotconnect.ui.home.dashboard.state.footerTextWarning
import com.pelnolio.iotconnect.ui.home.dashboard.state.numberTextNormal
import com.pelnolio.iotconnect.ui.home.dashboard.state.numberTextOver
import com.pelnolio.iotconnect.ui.home.dashboard.state.numberTextWarning
import com.pelnolio.iotconnect.ui.home.dashboard.state.textNormal
import com.pelnolio.iotconnect.ui.home.dashboard.state.textOver
import com.pelnolio.iotconnect.ui.home.dashboard.state.textWarning
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.appstate.IotGrill
import com.pelnolio.iotconnect.appstate.ProbeData
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import com.pelnolio.iotconnect.mapValue
import com.pelnolio.iotconnect.ui.home.GrillCookMode
import com.pelnolio.iotconnect.ui.home.SheetButton
import com.pelnolio.iotconnect.ui.home.SheetButtons
import com.pelnolio.iotconnect.ui.home.dashboard.BottomSheetVG
import com.pelnolio.iotconnect.ui.home.dashboard.Dashboard
import com.pelnolio.iotconnect.ui.home.dashboard.state.DashboardAction
import com.pelnolio.iotconnect.ui.home.dashboard.state.FanCookViewModel
import com.pelnolio.iotconnect.ui.home.dashboard.state.GasCookViewModel
import com.pelnolio.iotconnect.ui.home.dashboard.state.PelletCookViewModel
import com.pelnolio.iotconnect.ui.home.timer.TimerVG
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.celsiusString
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.dismiss
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.push
import com.lightningkite.rx.viewgenerators.reset
import com.lightningkite.rx.viewgenerators.showIn
import com.lightningkite.rx.viewgenerators.ViewGenerator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import timber.log.Timber
import java.util.Optional
import java.util.concurrent.TimeUnit

/**
 * Applies the normal palette to all nine parts of one probe tile. The divider and lock icon reuse
 * the number-text colour, and the name uses the footer text colour; the warning and
 * over-temperature versions below set the same views in the same order with their own colours.
 */
fun NewGridProbeBinding.normalStatus() {
    probeTemp.setTextColor(textNormal)
    probeGoal.setTextColor(textNormal)
    probeNumberText.setTextColor(numberTextNormal)
    gridProbeDivider.setBackgroundColor(numberTextNormal)
    gridProbeMain.setBackgroundColor(backgroundNormal)
    probeFooter.setBackgroundColor(footerBackgroundNormal)
    probeName.setTextColor(footerTextNormal)
    lockIcon.drawable.setTint(numberTextNormal)
    gridProbeBorder.setBackgroundColor(borderColorNormal)
}

/**
 * updateProbe checks warning() before overTemp(), so a probe for which both hold gets this
 * palette.
 */
fun NewGridProbeBinding.warningStatus() {
    probeTemp.setTextColor(textWarning)
    probeGoal.setTextColor(textWarning)
    probeNumberText.setTextColor(numberTextWarning)
    gridProbeDivider.setBackgroundColor(numberTextWarning)
    gridProbeMain.setBackgroundColor(backgroundWarning)
    probeFooter.setBackgroundColor(footerBackgroundWarning)
    probeName.setTextColor(footerTextWarning)
    lockIcon.drawable.setTint(numberTextWarning)
    gridProbeBorder.setBackgroundColor(borderColorWarning)
}

fun NewGridProbeBinding.overTempStatus() {
    probeTemp.setTextColor(textOver)
    probeGoal.setTextColor(textOver)
    probeNumberText.setTextColor(numberTextOver)
    gridProbeDivider.setBackgroundColor(numberTextOver)
    gridProbeMain.setBackgroundColor(backgroundOver)
    probeFooter.setBackgroundColor(footerBackgroundOver)
    probeName.setTextColor(footerTextOver)
    lockIcon.drawable.setTint(numberTextOver)
    gridProbeBorder.setBackgroundColor(borderColorOver)
}

/**
 * Locked gives alpha 1 and unlocked gives alpha 0, whatever animate is; animate only chooses
 * between a ViewPropertyAnimator fade and setting alpha at once. Visibility is never changed, only
 * alpha.
 */
fun NewGridProbeBinding.updateLocked(animate: Boolean, isLocked: Boolean) {
    val lockAlpha = when {
        animate && isLocked -> 1f
        animate && !isLocked -> 0f
        !animate && isLocked -> 1f
        else -> 0f
    }
    if (animate) {
        lockIcon.animate().alpha(lockAlpha).start()
    } else {
        lockIcon.alpha = lockAlpha
    }
}

/**
 * meatAssistantSelected receives the tapped probe index, 0 to 3. sheetStack is shown in the sheet
 * container and is also passed to every BottomSheetVG pushed on it.
 */
class MainDashboardVG(
        val sheetStack: ValueSubject<List<ViewGenerator>>,
        private val deviceStateValueSubject: ValueSubject<DeviceStateViewModel.DeviceState>?,
        private val meatAssistantSelected: (Int) -> Unit
) : ViewGenerator {

    /**
     * These are assigned from the base activity inside generate, so any method that reads them
     * must run after generate or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceStateVM: DeviceStateViewModel
    lateinit var pelletCookVM: PelletCookViewModel
    lateinit var gasCookVM: GasCookViewModel
    lateinit var fanCookVM: FanCookViewModel
    /**
     * Starts with the connecting screen so the dial area has content before the first mode and
     * connection pair arrives.
     */
    private val dialStack: ValueSubject<List<ViewGenerator>> = ValueSubject(listOf(ConnectingToDeviceVG()))
    /**
     * Toggled by the lock icon container; while true, onProbeClicked only animates the lock.
     */
    private val lockProbeGrid = ValueSubject(false)
    /**
     * Set by the kitchen subscription in generate; until that emits it stays empty, and
     * onProbeClicked treats empty as BLE-only.
     */
    private var selectedGrill = Optional.empty<IotGrill>()

    @SuppressLint("SetTextI18n")
    override fun generate(dependency: ActivityAccess): View {
        val viewBinding = MainDashboardBinding.inflate(dependency.layoutInflater, null, false)

        dependency.baseActivity().kitchen.selectedGrill().subscribe({
            selectedGrill = it
        }, SelectedGrillErrorHandler).addTo(viewBinding.removed)

        DeviceStateViewModel.DeviceState.bleErrors.observeOn(AndroidSchedulers.mainThread())
                .mapValue
                .subscribe(BleErrorsSubscriptionConsumer(viewBinding), LoggerFlushHandler)
                .addTo(viewBinding.removed)

        // Holds only the tab subscription of the current cook mode; updateDial clears it before
        // rebinding, and it is also added to viewBinding.removed with the other subscriptions.
        val tabStateDisposable = CompositeDisposable()
        viewBinding.removed.add(tabStateDisposable)
        deviceStateVM = dependency.baseActivity().getDeviceStateViewModel()
        // The tabs are keyed by view ids; UpdateDialSelectLeftTab finds the left tab by
        // dashboardTabLeft.
        viewBinding.dashboardTabs.addTab(viewBinding.root.resources.getString(R.string.label_temp), R.id.dashboardTabLeft)
        viewBinding.dashboardTabs.addTab(viewBinding.root.resources.getString(R.string.label_smoke), R.id.dashboardTabCenter)
        viewBinding.dashboardTabs.addTab(viewBinding.root.resources.getString(R.string.label_graph), R.id.dashboardTabRight)
        pelletCookVM = dependency.baseActivity().pelletCookVM
        gasCookVM = dependency.baseActivity().gasCookVM
        fanCookVM = dependency.baseActivity().fanCookVM

        //Restore probe text and names
        val res = viewBinding.root.resources
        // Tile names are the first character of label_probe plus the one-based index, so a label
        // beginning with P gives P1 to P4; updateProbe uses the same rule for probes without a
        // name.
        viewBinding.gridProbeOne.probeNumberText.text = res.getString(R.string.probe_one_default_name)
        viewBinding.gridProbeTwo.probeNumberText.text = res.getString(R.string.probe_two_default_name)
        viewBinding.gridProbeThree.probeNumberText.text = res.getString(R.string.probe_three_default_name)
        viewBinding.gridProbeFour.probeNumberText.text = res.getString(R.string.probe_four_default_name)
        viewBinding.gridProbeOne.probeName.text = res.getString(R.string.label_probe).substring(0, 1) + "1"
        viewBinding.gridProbeTwo.probeName.text = res.getString(R.string.label_probe).substring(0, 1) + "2"
        viewBinding.gridProbeThree.probeName.text = res.getString(R.string.label_probe).substring(0, 1) + "3"
        viewBinding.gridProbeFour.probeName.text = res.getString(R.string.label_probe).substring(0, 1) + "4"

        // Only the gas view model's state feeds DashboardTabProgress, whatever the current cook
        // mode.
        gasCookVM.observeState.doOnNext(DashboardTabProgress(viewBinding)).subscribe().addTo(viewBinding.removed)

        viewBinding.addTimer.setOnClickListener {
            showTimers(viewBinding)
        }
        dialStack.showIn(viewBinding.dashboardContent, dependency)
        sheetStack.showIn(viewBinding.sheetContainer, dependency)
        Dashboard.utilityStack.showIn(viewBinding.utilityContainer, dependency)
        // Only flips the flag; the subscription below then swaps the header drawable and fades
        // each tile's lock overlay.
        viewBinding.lockIconContainer.setOnClickListener { lockProbeGrid.value = !lockProbeGrid.value }
        lockProbeGrid.doOnNext {
            updateDashboardLock(viewBinding)
            updateProbeLocks(viewBinding)
        }.subscribe().addTo(viewBinding.removed)
        listenToDashboardActions(viewBinding)
        // onErrorComplete turns an error from updateInProgress into completion, so
        // FirmwareUpdateTrigger never receives the failure and the stream simply stops.
        deviceStateVM.updateInProgress.onErrorComplete().subscribe(FirmwareUpdateTrigger(dependency)).addTo(viewBinding.removed)

        setupGridProbeListeners(viewBinding)
        val sharedObservable = deviceStateVM.deviceStateObservable.map(CookModeSelector)
        // combineLatest emits nothing until both the mode stream and getConnected() have emitted,
        // then pairs the newest value of each. distinctUntilChanged drops a pair equal to the last
        // one, so updateDial runs only when the mode or the connection flag changes.
        val combinedObservable = Observable.combineLatest(sharedObservable, deviceStateVM.getConnected(), CookModeWithFlag).observeOn(AndroidSchedulers.mainThread()).distinctUntilChanged()
        combinedObservable.subscribeBy(onNext = {
            updateDial(viewBinding, it.first, it.second, tabStateDisposable)
        }, onError = StackTracePrinter).addTo(viewBinding.removed)

        // ProbeRowVisibility runs only when the probe count changes, not on every state.
        deviceStateVM.deviceStateObservable
            .map(ProbeCountSelector)
            .distinctUntilChanged()
            .doOnNext(ProbeRowVisibility(viewBinding))
            .subscribeBy(onError = StackTracePrinterTwo).addTo(viewBinding.removed)

        // debounce emits a state only after 500 ms without a newer one, so a burst of updates
        // repaints the tiles once, using the last state. debounce delivers on the computation
        // scheduler, hence the move to the main thread before the views are touched.
        deviceStateVM.deviceStateObservable
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                renderProbeData(
                    viewBinding,
                    it
                )
            }, onError = StackTracePrinterThree).addTo(viewBinding.removed)

        return viewBinding.root
    }

    /**
     * reset replaces everything on the shared utility stack with one new TimerVG, so repeated taps
     * do not stack timer views.
     */
    private fun showTimers(binding: MainDashboardBinding) {
        val baseActivity = binding.root.baseActivity
        Dashboard.utilityStack.reset(TimerVG(Dashboard.utilityStack, BaseActivity.getTimers(baseActivity), BaseActivity.systemClock))
    }

    /**
     * While disconnected the dial is ConnectingToDeviceVG. For a connected mode,
     * tabStateDisposable is cleared and the tabs are rebound to that mode's view model on every
     * call, even when the dial itself stays in place.
     */
    private fun updateDial(viewBinding: MainDashboardBinding, cookMode: GrillCookMode, isConnected: Boolean, tabStateDisposable: CompositeDisposable) {
        val viewGenerator = when {
            !isConnected -> {
                ConnectingToDeviceVG()
            }
            else -> {
                Timber.d(cookMode.toString())
                val vg = when (cookMode) {
                    GrillCookMode.PELLET -> {
                        tabStateDisposable.clear()
                        bindTabsPelletCook(viewBinding, pelletCookVM, tabStateDisposable)
                        // The pellet and fan dials get UpdateDialSelectTab, which clicks a tab
                        // chosen by its argument; the gas dial gets UpdateDialSelectLeftTab, which
                        // always clicks the left tab.
                        PelletDashboardVG(deviceStateVM, pelletCookVM, UpdateDialSelectTab(viewBinding))
                    }
                    GrillCookMode.FAN_MODE -> {
                        tabStateDisposable.clear()
                        bindTabsFanCook(viewBinding, fanCookVM, tabStateDisposable)
                        FanDashboardVG(deviceStateVM, fanCookVM, UpdateDialSelectTab(viewBinding))
                    }
                    GrillCookMode.GAS -> {
                        tabStateDisposable.clear()
                        bindTabsGasCook(viewBinding, gasCookVM, tabStateDisposable)
                        GasDashboardVG(deviceStateVM, gasCookVM, UpdateDialSelectLeftTab(viewBinding))
                    }
                }
                vg
            }
        }

        Timber.d("UPDATE DIAL " + viewGenerator.javaClass.simpleName)
        // The stack is reset only when the generator class changes. For example, with
        // PelletDashboardVG on top, a further PELLET call builds a new PelletDashboardVG and drops
        // it, while a GAS pair or a disconnect replaces the stack.
        if (dialStack.value.isEmpty() || viewGenerator.javaClass.simpleName != dialStack.value.last().javaClass.simpleName) {
            dialStack.reset(viewGenerator)
        }
    }

    /**
     * Positions 0 to 3 match the order of getGridProbes and the indices of probeData.
     */
    private fun setupGridProbeListeners(viewBinding: MainDashboardBinding) {
        viewBinding.gridProbeOne.root.setOnClickListener { onProbeClicked(viewBinding, 0) }
        viewBinding.gridProbeTwo.root.setOnClickListener { onProbeClicked(viewBinding, 1) }
        viewBinding.gridProbeThree.root.setOnClickListener { onProbeClicked(viewBinding, 2) }
        viewBinding.gridProbeFour.root.setOnClickListener { onProbeClicked(viewBinding, 3) }
    }

    /**
     * The observeActiveTab subscription goes to binding.removed, so clearing tabStateDisposable on
     * a mode switch does not end it. Only tabState is scoped to the current mode, and unlike the
     * fan and gas versions it skips repeated equal states.
     */
    private fun bindTabsPelletCook(binding: MainDashboardBinding, pelletVM: PelletCookViewModel, tabStateDisposable: CompositeDisposable) {
        binding.dashboardTabs.setTabListener(pelletVM.tabListener)
        pelletVM.observeActiveTab
                .doOnNext(PelletCookTabSelector(binding))
                .subscribe()
                .addTo(binding.removed)
        pelletVM.tabState.observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged().subscribeBy(
                        onNext = PelletCookTabsUpdater(binding),
                        onError = PelletCookErrorHandler
                ).addTo(tabStateDisposable)
    }

    /**
     * Every tabState emission reaches FanCookTabsUpdater on the main thread, without
     * de-duplication, until updateDial clears tabStateDisposable; the gas binding below works the
     * same way.
     */
    private fun bindTabsFanCook(binding: MainDashboardBinding, fanVM: FanCookViewModel, tabStateDisposable: CompositeDisposable) {
        binding.dashboardTabs.setTabListener(fanVM.tabListener)
        fanVM.tabState.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = FanCookTabsUpdater(binding),
                        onError = FanCookErrorHandler
                ).addTo(tabStateDisposable)
    }

    private fun bindTabsGasCook(binding: MainDashboardBinding, gasVM: GasCookViewModel, tabStateDisposable: CompositeDisposable) {
        binding.dashboardTabs.setTabListener(gasVM.tabListener)
        gasVM.tabState.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = GasCookTabsUpdater(binding),
                        onError = GasCookErrorHandler
                ).addTo(tabStateDisposable)
    }

    /**
     * Builds each bottom-sheet button set once per view and hands it to the listener for its cook
     * mode, then merges all three action streams to catch graph navigation. Each cancel button
     * undoes the pending choice in its own view model before dismissing; gas calls resetUserState,
     * while pellet and fan call cancelUserAction.
     */
    private fun listenToDashboardActions(binding: MainDashboardBinding) {
        val res = binding.root.resources
        // Button Sets for Pellet
        val pelletCancelButton = SheetButton(res.getString(R.string.label_cancel)) {
            pelletCookVM.cancelUserAction()
            sheetStack.dismiss()
        }
        val pelletCancel = cancelButton(res) {
            pelletCookVM.cancelUserAction()
            sheetStack.dismiss()
        }
        val fanCancel = cancelButton(res) {
            fanCookVM.cancelUserAction()
            sheetStack.dismiss()
        }
        val gasCancel = cancelButton(res) {
            gasCookVM.resetUserState()
            sheetStack.dismiss()
        }
        // The pellet confirm action is shared by three pellet sets and is also wrapped by
        // FanOnlyConfirmButtons for the fan-only set.
        val pelletConfirmAction = PelletConfirmAction(this, binding)
        val fanConfirmAction = FanConfirmAction(this, binding)
        val gasConfirmAction = GasConfirmAction(this, binding)

        // The middle button moves the pellet tabs to index 1 through the view model's tab
        // listener.
        val confirmTempButtons = SheetButtons(
                pelletCancelButton,
                SheetButton(res.getString(R.string.label_set_smoke)) {
                    pelletCookVM.tabListener.onTabSelected(1)
                },
                confirmButton(res, pelletConfirmAction)
        )

        val confirmSmokeButtons = SheetButtons(
                pelletCancelButton,
                SheetButton(res.getString(R.string.label_set_temp), SmokeButtonConfirmListener(binding)),
                confirmButton(res, pelletConfirmAction)
        )

        val fanOnlyConfirmButtons = SheetButtons(
                pelletCancel,
                confirmButton(res, FanOnlyConfirmButtons(pelletConfirmAction, this))
        )

        val pelletConfirmCancelButtons = SheetButtons(
                pelletCancel,
                confirmButton(res, pelletConfirmAction)
        )

        val fanConfirmCancelButtons = SheetButtons(
                fanCancel,
                confirmButton(res, fanConfirmAction)
        )

        val gasConfirmButtons = SheetButtons(
                gasCancel,
                confirmButton(res, gasConfirmAction)
        )

        listenToFanActions(binding, fanConfirmCancelButtons)
        listenToGasModeActions(binding, gasConfirmButtons)
        listenToPelletActions(binding, confirmTempButtons, pelletConfirmCancelButtons, confirmSmokeButtons, fanOnlyConfirmButtons)
        // Graph actions from any cook mode pass NavigateToGraphFilter and trigger navigation; the
        // Optional built in doOnNext is not used downstream.
        Observable.merge(
                pelletCookVM.dashboardActionValue,
                fanCookVM.dashboardActionValue,
                gasCookVM.dashboardActionValue
        ).filter(NavigateToGraphFilter)
            .doOnNext {
                navigateToGraph(binding)
                Optional.empty<DashboardAction>()
            }
            .subscribe()
            .addTo(binding.removed)
    }

    /**
     * These helpers only fix the label; the lambda decides what the button does.
     */
    private fun cancelButton(res: Resources, action: (View) -> Unit): SheetButton {
        return SheetButton(res.getString(R.string.label_cancel), action)
    }

    private fun confirmButton(res: Resources, action: (View) -> Unit): SheetButton {
        return SheetButton(res.getString(R.string.label_confirm), action)
    }

    /**
     * distinctUntilChanged stops an unchanged action from reopening its sheet. A mapped value that
     * is empty only closes the sheets. All three listeners share sheetStack, so an action from any
     * mode also closes sheets opened for another mode.
     */
    private fun listenToFanActions(binding: MainDashboardBinding, fanConfirmCancelButtons: SheetButtons) {
        fanCookVM.dashboardActionValue
                .distinctUntilChanged()
                .map(FanActionMapper(fanConfirmCancelButtons))
                .doOnNext {
                    // Clear every open sheet before showing the next one
                    if (sheetStack.value.isNotEmpty()) {
                        // Each pass dismisses one sheet, so the loop ends only if dismiss shrinks
                        // sheetStack every time.
                        while (sheetStack.value.isNotEmpty()) {
                            sheetStack.dismiss()
                        }
                    }
                    if (it.isPresent) {
                        sheetStack.push(BottomSheetVG(sheetStack, it.get(), FanDismissAction(this)))
                    }
                }
                .subscribe()
                .addTo(binding.removed)
    }

    /**
     * The same close-then-push pattern for gas, using GasModeActionMapper and
     * GasModeDismissAction.
     */
    private fun listenToGasModeActions(binding: MainDashboardBinding, gasConfirmButtons: SheetButtons) {
        gasCookVM.dashboardActionValue
                .distinctUntilChanged()
                .map(GasModeActionMapper(gasConfirmButtons))
                .doOnNext {
                    if (sheetStack.value.isNotEmpty()) {
                        while (sheetStack.value.isNotEmpty()) {
                            sheetStack.dismiss()
                        }
                    }
                    if (it.isPresent) {
                        sheetStack.push(BottomSheetVG(sheetStack, it.get(), GasModeDismissAction(this)))
                    }
                }
                .subscribe()
                .addTo(binding.removed)
    }

    /**
     * PelletActionMapper chooses among the four pellet button sets, and it also receives the
     * binding and this generator.
     */
    private fun listenToPelletActions(binding: MainDashboardBinding, confirmTempButtons: SheetButtons, pelletConfirmCancelButtons: SheetButtons, confirmSmokeButtons: SheetButtons, fanOnlyButtons: SheetButtons) {
        pelletCookVM.dashboardActionValue
                .distinctUntilChanged()
                .map(PelletActionMapper(confirmTempButtons, pelletConfirmCancelButtons, confirmSmokeButtons, fanOnlyButtons, binding, this))
                .doOnNext {
                    if (sheetStack.value.isNotEmpty()) {
                        while (sheetStack.value.isNotEmpty()) {
                            sheetStack.dismiss()
                        }
                    }
                    if (it.isPresent) {
                        sheetStack.push(BottomSheetVG(sheetStack, it.get(), PelletDismissAction(this)))
                    }
                }
                .subscribe()
                .addTo(binding.removed)
    }

    /**
     * Navigates the activity's navHost controller along dashboardToLiveGraph, with no arguments,
     * options or extras.
     */
    private fun navigateToGraph(binding: MainDashboardBinding) {
        Navigation.findNavController(binding.root.baseActivity, R.id.navHost).navigate(R.id.dashboardToLiveGraph, null, null, null)
    }

    /**
     * The checks run in order: BLE-only grill, then no run and no session, then the grid lock,
     * then the probe reading. Either isRunning or hasSession lets the tap through. A temperature
     * of 0 is treated as not active; any other value opens the assistant, so a tap on the third
     * tile reading 150 calls meatAssistantSelected(2).
     */
    private fun onProbeClicked(binding: MainDashboardBinding, probePosition: Int) {
        val isRunning = deviceStateVM.lastDeviceState.isRunning
        val hasSession = deviceStateVM.lastDeviceState.hasSession
        val bleOnly = if (selectedGrill.isPresent) selectedGrill.get().bleOnly else true
        // The BLE-only and not-running branches show their message and return, so the lock and
        // probe checks below do not run.
        if (bleOnly) {
            binding.root.baseActivity.snackBarLong(R.string.text_grill_network_required)
            return
        } else if (!isRunning && !hasSession) {
            binding.root.baseActivity.snackBarLong(R.string.text_grill_must_be_running)
            return
        }
        if (lockProbeGrid.value) {
            animateLockColor(binding)
            shakeLock(binding)
            return
        }
        // lastDeviceState.probeData needs an entry at probePosition, which is 0 to 3.
        val probeData = deviceStateVM.lastDeviceState.probeData[probePosition]
        when {
            probeData.temp != 0.toShort() -> {
                meatAssistantSelected(probePosition)
            }
            else -> probeNotActive(binding)
        }
    }

    /**
     * Moves the lock 20 px left, then right, then back over 100 ms; with repeatCount 5 this plays
     * six times, about 600 ms in all.
     */
    private fun shakeLock(viewBinding: MainDashboardBinding) {
        ValueAnimator.ofFloat(0f, -20f, 20f, 0f).apply {
            repeatCount = 5
            addUpdateListener {
                viewBinding.probeGridLock.translationX = it.animatedValue as Float
            }
            duration = 100L
            start()
        }
    }

    /**
     * ArgbEvaluator blends the primary text colour into the accent, and the single REVERSE repeat
     * runs it back, so the lock ends on the primary colour.
     */
    private fun animateLockColor(viewBinding: MainDashboardBinding) {
        ValueAnimator.ofObject(
                ArgbEvaluator(),
                ContextCompat.getColor(viewBinding.root.context, R.color.primaryTextColor),
                ContextCompat.getColor(viewBinding.root.context, R.color.accent)
        ).apply {
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener {
                viewBinding.probeGridLock.drawable.setTint(it.animatedValue as Int)
            }
            start()
        }
    }

    private fun probeNotActive(binding: MainDashboardBinding) {
        binding.root.baseActivity.snackBarLong(R.string.probe_not_active)
    }


    /**
     * Sets only the header lock drawable; updateProbeLocks handles the overlays on the tiles.
     */
    private fun updateDashboardLock(viewBinding: MainDashboardBinding) {
        val lockRes = if (lockProbeGrid.value) R.drawable.ic_probes_locked else R.drawable.ic_probes_unlocked
        viewBinding.probeGridLock.setImageDrawable(ContextCompat.getDrawable(viewBinding.root.context, lockRes))
    }

    private fun updateProbeLocks(viewBinding: MainDashboardBinding) {
        viewBinding.gridProbeOne.updateLocked(true, lockProbeGrid.value)
        viewBinding.gridProbeTwo.updateLocked(true, lockProbeGrid.value)
        viewBinding.gridProbeThree.updateLocked(true, lockProbeGrid.value)
        viewBinding.gridProbeFour.updateLocked(true, lockProbeGrid.value)
    }

    private fun getGridProbes(viewBinding: MainDashboardBinding): List<NewGridProbeBinding> {
        return listOf(
                viewBinding.gridProbeOne,
                viewBinding.gridProbeTwo,
                viewBinding.gridProbeThree,
                viewBinding.gridProbeFour)
    }

    /**
     * Each probe entry is drawn on the tile at the same index, so a state with more than four
     * entries would index past the tile list and throw IndexOutOfBoundsException.
     */
    private fun renderProbeData(viewBinding: MainDashboardBinding, deviceState: DeviceStateViewModel.DeviceState) {
        deviceState.probeData.forEachIndexed { index, probe ->
            getGridProbes(viewBinding)[index].updateProbe(index, probe, deviceState.isConnected)
        }
    }

    @SuppressLint("SetTextI18n")
    fun NewGridProbeBinding.updateProbe(index: Int, probe: ProbeData, isConnected: Boolean) {
        val isCelsius = ApplicationSettings.isCelsius
        if (probe.temp != 0.toShort() && isConnected) {
            if (probe.temp !in 1..600) {
                updateViewInactive()
            } else {
                if (probe.name.isNotEmpty()) {
                    probeName.text = probe.name
                } else {
                    probeName.text = root.resources.getString(R.string.label_probe).substring(0, 1) + (index + 1)
                }
                probeTemp.visibility = View.VISIBLE
                val temp = if (isCelsius) celsiusString(probe.temp) else probe.temp.toString()
                probeTemp.text = temp
                val goal = if (isCelsius) celsiusString(probe.goal) else probe.goal.toString()
                probeGoal.text = "/ $goal"
                probeGoal.visibility = if (probe.goal == 0.toShort()) View.GONE else View.VISIBLE
                when {
                    probe.warning() -> warningStatus()
                    probe.overTemp() -> overTempStatus()
                    else -> normalStatus()
                }
            }
        } else {
            // The inactive view is deferred with root.post here, whereas the out-of-range path
            // above applies it at once.
            root.post {
                updateViewInactive()
            }
        }
    }

    /**
     * Resets only the goal text, the temperature text and its colour, and the main background; the
     * name, footer, border, divider and lock tint keep the last status applied.
     */
    fun NewGridProbeBinding.updateViewInactive() {
        val goodColor = ContextCompat.getColor(root.context, R.color.probeNormalBackground)
        probeGoal.text = ""
        probeTemp.text = root.resources.getString(R.string.tempNullOrInactive)
        probeTemp.setTextColor(ContextCompat.getColor(root.context, R.color.probeNormalText))
        gridProbeMain.setBackgroundColor(goodColor)
    }
}
