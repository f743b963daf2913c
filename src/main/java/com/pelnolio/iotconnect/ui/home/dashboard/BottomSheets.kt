/*
 * Builds the confirmation bottom sheets for the dashboard, one builder per kind of setting change.
 * Each builder takes the caller's SheetButtons and wraps them in a BottomSheetState together with
 * four string resources. Only the second and third resources differ between the nine builders,
 * naming the setting and the message text. The first is always the confirm-change label and the
 * fourth the confirm label. BottomSheetVG renders such a state, turning the resources into text
 * and showing or hiding buttons according to which SheetButtons slots are set.
 */
package com.pelnolio.iotconnect.ui.home.dashboard

import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.ui.home.BottomSheetState
import com.pelnolio.iotconnect.ui.home.SheetButtons

/**
 * The buttons are passed by name, so any parameters between the fourth resource and sheetButtons
 * keep their default values.
 */
fun confirmChamberGoal(sheetButtons: SheetButtons): BottomSheetState =
    BottomSheetState(
        R.string.label_confirm_change,
        R.string.label_chamber_goal,
        R.string.text_dialog_confirm_chamber_goal,
        R.string.label_confirm,
        sheetButtons = sheetButtons
    )

/**
 * The high-smoke and low-smoke builders differ only in their title and message resources, so a new
 * preset sheet can follow the same pattern.
 */
fun confirmChangeHighSmoke(sheetButtons: SheetButtons): BottomSheetState =
    BottomSheetState(
        R.string.label_confirm_change,
        R.string.label_high_smoke_preset,
        R.string.text_dialog_confirm_temperature_high_smoke,
        R.string.label_confirm,
        sheetButtons = sheetButtons
    )

fun confirmChangeLowSmoke(sheetButtons: SheetButtons): BottomSheetState =
    BottomSheetState(
        R.string.label_confirm_change,
        R.string.label_low_smoke_preset,
        R.string.text_dialog_confirm_temperature_low_smoke,
        R.string.label_confirm,
        sheetButtons = sheetButtons
    )

fun confirmFanOnly(sheetButtons: SheetButtons): BottomSheetState =
    BottomSheetState(
        R.string.label_confirm_change,
        R.string.label_set_fan_speed,
        R.string.text_dialog_confirm_fan_only,
        R.string.label_confirm,
        sheetButtons = sheetButtons
    )

fun confirmSetFanSpeed(sheetButtons: SheetButtons): BottomSheetState =
    BottomSheetState(
        R.string.label_confirm_change,
        R.string.label_fan_speed,
        R.string.text_dialog_confirm_fan_speed,
        R.string.label_confirm,
        sheetButtons = sheetButtons
    )

fun confirmSetHigh(sheetButtons: SheetButtons): BottomSheetState =
    BottomSheetState(
        R.string.label_confirm_change,
        R.string.label_set_high_temp,
        R.string.text_dialog_confirm_high_temp,
        R.string.label_confirm,
        sheetButtons = sheetButtons
    )

fun confirmSmoke(sheetButtons: SheetButtons): BottomSheetState =
    BottomSheetState(
        R.string.label_confirm_change,
        R.string.label_smoke,
        R.string.text_dialog_confirm_smoke,
        R.string.label_confirm,
        sheetButtons = sheetButtons
    )

fun confirmTempAndSmoke(sheetButtons: SheetButtons): BottomSheetState =
    BottomSheetState(
        R.string.label_confirm_change,
        R.string.label_temperature_plus_smoke,
        R.string.text_dialog_confirm_temperature_and_smoke,
        R.string.label_confirm,
        sheetButtons = sheetButtons
    )

fun confirmTemperature(sheetButtons: SheetButtons): BottomSheetState =
    BottomSheetState(
        R.string.label_confirm_change,
        R.string.label_temperature,
        R.string.text_dialog_confirm_temperature,
        R.string.label_confirm,
        sheetButtons = sheetButtons
    )
