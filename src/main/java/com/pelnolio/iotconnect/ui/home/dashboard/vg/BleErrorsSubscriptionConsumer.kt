package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.snackBarLong
import io.reactivex.rxjava3.functions.Consumer

/**
 * Tells the user with a long snackbar that the Bluetooth connection failed, once per reported
 * BLE error.
 */
class BleErrorsSubscriptionConsumer(private val binding: MainDashboardBinding) : Consumer<Any> {
    /**
     * The error value is ignored, so every error shows the same message and repeated errors show
     * repeated snackbars.
     */
    override fun accept(error: Any) {
        binding.root.baseActivity.snackBarLong(R.string.error_unknown_ble_connect_failed)
    }
}
