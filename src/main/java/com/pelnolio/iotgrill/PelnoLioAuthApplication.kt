package com.pelnolio.iotgrill

import android.app.Application
import com.pelnolio.BleConfig
import com.pelnolio.PelnoLioCharacteristic
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import logging.LoggerHolder

class PelnoLioAuthApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // The connection setup runs before the vendor config is chosen, so it must not touch
        // PelnoLioCharacteristic.bleConfig itself.
        PelnoLioConnectActivity.initConnect(this)
        // Set BleConfig for PelnoLioCharacteristic
        val vendor = Vendor.fromString("PelnoLio")
        // The literal always resolves to CAMP_CHEF, so only the first branch runs here.
        val config = when (vendor) {
            Vendor.CAMP_CHEF -> {
                LoggerHolder.logger.log()
                BleConfig.PelnoLio
            }
            Vendor.CABELAS -> {
                LoggerHolder.logger.log()
                BleConfig.Cabelas
            }
            else -> throw RuntimeException("Unsupported App Configuration")
        }
        // This must be set before any Ble stream subscribes, because service and multiplex UUIDs
        // are read from it at subscription time.
        PelnoLioCharacteristic.bleConfig = config
    }
}
