/*
 * Extension functions that turn a grill's cook settings into header text on a TextView. For a
 * selected record, updateTopHeaderForSelectedItem picks a formatter from the record's mode value.
 * With no selection, updateTopHeaderNoSelection shows the saved session's name for a non-live
 * graph, or formats the device's current pellet, gas or fan settings for a live one. A goal
 * temperature of zero or null becomes the inactive placeholder string.
 */
package com.pelnolio.iotconnect.graphs

import android.widget.TextView
import logging.Logger
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.data.DeviceMode
import com.pelnolio.iotconnect.data.DeviceModel
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotconnect.graphs.data.RecordItem
import com.pelnolio.iotconnect.ui.home.GrillCookMode

fun TextView.fanSettingsString(goal:Int, fan:Int):String{
    // Pads the fan level to two digits, so 5 becomes 05.
    val fanStr = String.format("%02d", fan)
    val chamberStr = if(goal == 0) resources.getString(R.string.tempNullOrInactive) else goal.toString()
    return resources.getString(R.string.fan_only_cook_settings, chamberStr, fanStr)
}

private fun logStuff(message:String){
    Logger.c()
}

fun TextView.smokeTempSettingsString(deviceModel:DeviceModel, temp:Int, smoke:Int):String {
    val smokeString = DeviceModel.getSmokeSetting(deviceModel, temp, smoke)
    // set temperature string, or the high label when the temp reaches the model's high setting
    val setTemperature = if (deviceModel.hasHighSetting && temp >= deviceModel.highTempWriteCommand) resources.getString(R.string.label_high)
    else DeviceModel.getSetTemperature(deviceModel, temp)
    val settings = resources.getString(R.string.pellet_cook_settings, setTemperature, smokeString.toString())
    Logger.c()
    return settings
}

fun TextView.displayTempSmokeSettingsInHeader(deviceModel:DeviceModel, recordItem: RecordItem){
    this.text = smokeTempSettingsString(deviceModel, recordItem.setTemp, recordItem.smoke)
}

fun TextView.displayFanSettingsInHeader(recordItem: RecordItem){
    // A null chamber goal or fan falls back to 0, which shows the inactive placeholder and fan 00.
    this.text = fanSettingsString(recordItem.chamberGoal ?: 0,  recordItem.fan ?: 0 )
}

fun TextView.displayGasSettingsInHeader(recordItem: RecordItem){
    // Standby records use chamberGoal as the gas level; null or 0 shows the placeholder.
    val gasLevel = recordItem.chamberGoal ?: 0
    val chamberStr = if(gasLevel == 0) resources.getString(R.string.tempNullOrInactive) else gasLevel.toString()
    this.text = resources.getString(R.string.gas_cook_settings, chamberStr)
}

fun TextView.displayErrorHeader(){
    this.text = "--- | --"
}

fun TextView.updateTopHeaderForSelectedItem(
    deviceModel: DeviceModel,
    recordItem: RecordItem
){
    recordItem.mode
    Logger.c()
    // Only startup and shutdown assign a label here; every other branch sets the text inside its
    // helper and returns, so the when's value is used for those two alone.
    this.text = when(recordItem.mode){
        DeviceMode.STARTUP.value -> resources.getString(R.string.label_startup)
        DeviceMode.SHUTDOWN.value -> resources.getString(R.string.label_shutdown)
        DeviceMode.RUNNING.value, DeviceMode.HIGH.value -> { displayTempSmokeSettingsInHeader(deviceModel, recordItem); return }
        DeviceMode.FAN_MODE.value -> { displayFanSettingsInHeader(recordItem); return }
        DeviceMode.STANDBY.value -> { displayGasSettingsInHeader(recordItem); return }
        else -> { displayErrorHeader(); return }
    }
}


fun TextView.updateTopHeaderNoSelection(
    liveGraph: Boolean,
    deviceState: DeviceStateViewModel.DeviceState,
    localCookSession: LocalCookSession?
){
    logStuff("Update top header")
    // For a non-live graph with no session, the text is set to null.
    this.text = if (!liveGraph) {
        localCookSession?.nameDisplay()
    } else {
        logStuff("current cook mode ${deviceState.getCookMode()}")
        when (deviceState.getCookMode()) {
            // Pellet mode needs the session for the grill model; without one, or in an unhandled
            // mode, the function returns and leaves the old text in place.
            GrillCookMode.PELLET -> localCookSession?.let{
                logStuff("MODEL ${localCookSession.grillModel().firmwarePrefix}")
                logStuff("TEMP ${deviceState.grillMode.temperature}")
                logStuff("SMOKE ${deviceState.grillMode.smokeLevel?.toInt() ?: 1}")
                // A missing temperature falls back to 0.
                smokeTempSettingsString(localCookSession.grillModel(), deviceState.grillMode.temperature?.toInt() ?: 0, deviceState.smoke )
            } ?: return
            GrillCookMode.GAS -> resources.getString(R.string.gas_cook_settings, deviceState.chamberGoal.toString())
            GrillCookMode.FAN_MODE -> fanSettingsString(deviceState.alertTemp, deviceState.grillMode.fanLevel?.toInt() ?: 1)
            else -> return
        }
    }
}
