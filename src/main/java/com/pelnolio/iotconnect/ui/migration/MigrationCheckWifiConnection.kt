/*
 * Makes sure the old grill's Bluetooth device is bonded, then reads its Wi-Fi connection status
 * and pushes the next migration screen based on that status. generate inflates the layout, sets
 * the title and starts connectAndObserveBondState. An unbonded device is asked to bond, and the
 * bond-state callbacks continue the flow. A bonded device first has one value read from main
 * before the status check runs. observeConnectionStatus pairs the first usable characteristic with
 * the Wi-Fi status. ACCESS_POINT leads to MigrationRunUpdateVG and any other status leads to
 * MigrationSelectWifiVG. Subscriptions end with the view through removed or connectionDisposable.
 */
package com.pelnolio.iotconnect.ui.migration

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.view.View
import com.pelnolio.WiFiConnectionStatus
import com.pelnolio.api.Api
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.databinding.MigrationInstructionsBinding
import com.pelnolio.iotconnect.utilities.BondLostException
import com.pelnolio.iotconnect.utilities.handleBondStateChanges
import com.pelnolio.iotconnect.utilities.hideLoading
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.showAlertDialog
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.sdk.RemoteGrillYeOldenTimes
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.ble.bleClient
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.pop
import com.lightningkite.rx.viewgenerators.push
import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException
import com.polidea.rxandroidble3.exceptions.BleGattException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * New screens are pushed onto stack, while a bond failure pops rootStack instead.
 */
class MigrationCheckWifiConnection(
    val rootStack: ValueSubject<List<ViewGenerator>>,
    val stack: ValueSubject<List<ViewGenerator>>,
    private val oldGrill: RemoteGrillYeOldenTimes,
    val api: Api,
    private val migrationData: MigrationState
) : ViewGenerator {

    /**
     * Holds the status subscription from observeConnectionStatus. It is cleared rather than
     * disposed, on view removal and before a push, so later subscriptions can still be added to
     * it.
     */
    private val connectionDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Counts every error seen by the retry predicate in observeConnectionStatus across all calls
     * on this instance, and nothing shown resets it.
     */
    private var retryObserveConnectionStatus: Int = 0

    override fun generate(dependency: ActivityAccess): View {
        val binding = MigrationInstructionsBinding.inflate(dependency.layoutInflater).also {
            logging.Logger.c(*arrayOf<Any?>())
            migrationData.title.value =
                it.root.resources.getString(R.string.title_grill_update_required)
            // Ties clearing the status subscription to the view's removal, so no screen is pushed
            // after the view is gone.
            Disposable.fromAction { connectionDisposable.clear() }.addTo(it.removed)
            // Starts pairing or verification as soon as the view is built, before it is returned.
            it.connectAndObserveBondState(oldGrill, dependency)
        }

        return binding.root
    }

    @SuppressLint("MissingPermission")
    fun MigrationInstructionsBinding.connectAndObserveBondState(
        oldGrill: RemoteGrillYeOldenTimes,
        dependency: ActivityAccess
    ) {

        logging.Logger.c(*arrayOf<Any?>())

        // Throws UnsupportedOperationException when no BluetoothAdapter is available.
        val bluetoothDevice = bleClient.getBleDevice(oldGrill.ble.id).bluetoothDevice

        // The bond state decides the path: bond now and wait for callbacks, or check the existing
        // link by reading main.
        val alreadyBonded = bluetoothDevice.bondState == BluetoothDevice.BOND_BONDED

        logging.Logger.c()
        // The bond observer is registered before createBond is called, so a bond change caused by
        // that call reaches an active observer.
        observeBondState(this, dependency)
        if (!alreadyBonded) {
            // The outcome arrives only through the callbacks set up in observeBondState.
            bluetoothDevice.createBond()
        } else {
            // The first value from main confirms the bonded link works. retry(3) resubscribes up
            // to three times, and only for the three exception types below. Any other error, or a
            // fourth failure, shows the repair dialog, goes back and opens Bluetooth settings.
            oldGrill.main
                .take(1)
                .singleOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3) {
                    it.message
                    logging.Logger.c(*arrayOf<Any?>())
                    it is BleCharacteristicNotFoundException
                            || it is BondLostException
                            || it is BleGattException
                }
                .subscribeBy(
                    onError = {
                        logging.Logger.d()
                        root.baseActivity.showAlertDialog(
                            messageRes = R.string.text_repair_bond,
                            dialogListener = { di, _ ->
                                di.dismiss()
                                root.baseActivity.performBackPress()
                                root.baseActivity.goToBluetoothSettings()
                            }
                        )
                    },
                    onSuccess = {
                        observeConnectionStatus(this)
                    }
                )
                .addTo(removed)
        }
    }

    /**
     * Each call makes its own CompositeDisposable and adds it to the view's removed set. A bond
     * failure or a restart disposes it early, so one observer is active at a time.
     */
    private fun observeBondState(
        binding: MigrationInstructionsBinding,
        access: ActivityAccess
    ) {
        val disposable = CompositeDisposable()
        binding.removed.add(disposable)
        logging.Logger.c(*arrayOf<Any?>())
        access.baseActivity().handleBondStateChanges(disposable, {
            /**
             * Bonding to our bluetooth device was successful. Progress to next screen.
             */
            logging.Logger.c(*arrayOf<Any?>())
            observeConnectionStatus(binding)
        }, {
            /**
             * Bonding to our bluetooth device has failed.
             */
            disposable.dispose()
            // Loading is hidden before the dialog, and confirming the dialog pops the root stack
            // out of this flow.
            binding.root.hideLoading()
            access.baseActivity().showAlertDialog(
                messageRes = R.string.error_incorrect_pairing_pin,
                dialogListener = { di, _ ->
                    rootStack.pop()
                    di.dismiss()
                }
            )
        }, {
            // Start connecting and bonding again.
            logging.Logger.c(*arrayOf<Any?>())
            // The old observer is disposed first because the recursive call below registers a new
            // one, and both would otherwise react to the same bond events.
            disposable.dispose()
            binding.connectAndObserveBondState(oldGrill, access)
        })
    }

    private fun observeConnectionStatus(binding: MigrationInstructionsBinding) {
        logging.Logger.c(*arrayOf<Any?>())
         // combineLatest emits only after both sources have emitted at least once. main values
         // without a state characteristic are dropped, so nothing is emitted until one arrives.
         val observable = Observable.combineLatest(
                oldGrill.main
                    .filter {
                        val characteristic = it.state?.characteristic
                        characteristic != null
                    }.map {
                            // The filter above guarantees both values are non-null here.
                            it.state!!.characteristic!!
                    },
                oldGrill.wifiConnectionStatus
            ) { characteristic, status -> characteristic to status }

        // take(1) lets only the first characteristic and status pair choose the next screen.
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .take(1)
            .retry(1) {
                logging.Logger.d()
                // Returns true only when the counter was already above zero before the increment.
                // The first error on this instance sees 0 and goes straight to onError, while a
                // later error sees 1 or more and gets one resubscription.
                retryObserveConnectionStatus++ > 0
            }
            .subscribeBy(
                onError = {
                    logging.Logger.d()
                    binding.root.baseActivity.showAlertDialog(
                        messageRes = R.string.text_repair_bond,
                    )
                },
                onNext = { (state, connectionStatus) ->
                    val grillSwVersion = state.firmware?.esp ?: "1.1.1"
                    when (connectionStatus) {
                        WiFiConnectionStatus.ACCESS_POINT -> {
                            // Disposes this subscription before pushing the next screen, so a
                            // later emission or a re-entry through bond callbacks cannot push a
                            // second screen. The CompositeDisposable is only cleared, so it can
                            // hold new subscriptions when the view is generated again.
                            connectionDisposable.clear()
                            stack.push(
                                MigrationRunUpdateVG(
                                    rootStack,
                                    stack,
                                    api,
                                    oldGrill,
                                    migrationData,
                                    grillSwVersion,
                                )
                            )
                        }

                        else -> {
                            connectionDisposable.clear()
                            logging.Logger.c(*arrayOf<Any?>())

                            // Every status other than ACCESS_POINT leads to Wi-Fi selection.
                            stack.push(
                                MigrationSelectWifiVG(
                                    rootStack,
                                    stack,
                                    oldGrill,
                                    api,
                                    migrationData,
                                    grillSwVersion,
                                )
                            )
                        }
                    }
                }
            ).addTo(connectionDisposable)
    }
}
