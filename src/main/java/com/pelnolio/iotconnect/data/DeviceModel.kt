/*
 * Describes each grill model as a singleton with its temperature limits, smoke presets, probe
 * count and the command codes that stand for preset settings. A model is chosen from the first
 * space-separated word of a firmware string, upper-cased and matched against each object's
 * firmwarePrefix. Any prefix that does not match falls back to UnknownModel. The companion helpers
 * then turn a set value into either the temperature it stands for or a smoke level.
 */
package com.pelnolio.iotconnect.data

import logging.LoggerHolder
import java.util.Locale

/**
 * The private constructor means only the nested objects below are models. Unless overridden, each
 * model has a high setting, no fan-only mode and a smoke threshold of 350.
 */
sealed class DeviceModel private constructor(
    val firmwarePrefix: String,
    val maxTemp: Int,
    private val minTemp: Int,

    val lowSmokeTemp: Int,
    val highSmokeTemp: Int,
    val lowSmokeWriteCommand: Int,
    val highSmokeWriteCommand: Int,
    val highTempWriteCommand: Int,
    val maxProbes: Int,
    val hasHighSetting: Boolean = true,
    private val hasFanOnly: Boolean = false,
    private val smokeThreshold: Int = 350,
    private val modelType: ModelType
) {
    /**
     * Returns the prefix, so string templates show a model as, for example, CPPG.
     */
    override fun toString(): String {
        return firmwarePrefix
    }

    enum class ModelType {
        PPG,
        DLX,
        XXL,
        APEX
    }

    companion object {
        /**
         * Turns a command code into a temperature. On CPPG, 150 gives 160, 155 gives 220 and 455
         * gives 500. Any other value is returned unchanged as a real temperature.
         */
        fun getSetTemperature(model: DeviceModel, temp: Int): Int {
            return when (temp) {
                model.lowSmokeWriteCommand -> model.lowSmokeTemp
                model.highSmokeWriteCommand -> model.highSmokeTemp
                // On DWST, 455 yields its maxTemp of 350. On F3YW, the code 350 maps to the same
                // value.
                model.highTempWriteCommand -> model.maxTemp
                else -> temp
            }
        }

        /* This method returns what smoke setting the grill model should be on */
        fun getSmokeSetting(model: DeviceModel, setTemp: Int, smokeSetting: Int): Int {
            // The low-smoke code gives 2 and the high-smoke code gives 3; on F3YW, 140 returns 2.
            // Any other set value keeps the smokeSetting passed in.
            return when (setTemp) {
                model.lowSmokeWriteCommand -> 2
                model.highSmokeWriteCommand -> 3
                else -> smokeSetting
            }
        }

        /**
         * Input is upper-cased with Locale.US, so lowercase input such as cppg still matches and
         * the device locale cannot change the result. Anything unmatched returns UnknownModel.
         */
        fun modelFromFirmwarePrefix(prefix: String): DeviceModel {
            LoggerHolder.logger.log()
            return when (prefix.uppercase(Locale.US)) {
                CPPG.firmwarePrefix -> DeviceModel.CPPG
                CDLX.firmwarePrefix -> DeviceModel.CDLX
                F0YW.firmwarePrefix -> DeviceModel.F0YW
                F1YW.firmwarePrefix -> DeviceModel.F1YW
                F3YW.firmwarePrefix -> DeviceModel.F3YW
                G1YW.firmwarePrefix -> DeviceModel.G1YW
                G4YW.firmwarePrefix -> DeviceModel.G4YW
                DAPX.firmwarePrefix -> DeviceModel.DAPX
                DWST.firmwarePrefix -> DeviceModel.DWST
                DWWP.firmwarePrefix -> DeviceModel.DWWP
                else -> DeviceModel.UnknownModel
            }
        }

        fun modelFromFirmwareString(firmwareString: String): DeviceModel {
            LoggerHolder.logger.log()
            // split always yields at least one element. With no space, the whole string is the
            // prefix; "G4YW rest" gives G4YW.
            val prefix = firmwareString.split(" ")[0]
            return modelFromFirmwarePrefix(prefix)
        }
    }

    // CPPG (PPG)
    object CPPG : DeviceModel(
        "CPPG",
        maxTemp = 500,
        minTemp = 160,
        lowSmokeTemp = 160,
        highSmokeTemp = 220,
        lowSmokeWriteCommand = 150,
        highSmokeWriteCommand = 155,
        highTempWriteCommand = 455,
        maxProbes = 4,
        modelType = ModelType.PPG
    )

    // CDLX (DLX)
    object CDLX : DeviceModel(
        "CDLX",
        maxTemp = 500,
        minTemp = 160,
        lowSmokeTemp = 160,
        highSmokeTemp = 220,
        lowSmokeWriteCommand = 150,
        highSmokeWriteCommand = 155,
        highTempWriteCommand = 455,
        maxProbes = 4,
        modelType = ModelType.DLX
    )

    // F0YW (PPG)
    object F0YW : DeviceModel(
        "F0YW",
        maxTemp = 500,
        minTemp = 160,
        lowSmokeTemp = 160,
        highSmokeTemp = 220,
        lowSmokeWriteCommand = 150,
        highSmokeWriteCommand = 155,
        highTempWriteCommand = 455,
        maxProbes = 2,
        modelType = ModelType.PPG
    )

    // F1YW (DLX)
    object F1YW : DeviceModel(
        "F1YW",
        maxTemp = 500,
        minTemp = 160,
        lowSmokeTemp = 160,
        highSmokeTemp = 220,
        lowSmokeWriteCommand = 150,
        highSmokeWriteCommand = 155,
        highTempWriteCommand = 455,
        maxProbes = 2,
        modelType = ModelType.DLX
    )

    // F3YW (XXL)
    object F3YW : DeviceModel(
        "F3YW",
        maxTemp = 350,
        minTemp = 150,
        lowSmokeTemp = 160,
        highSmokeTemp = 220,
        lowSmokeWriteCommand = 140,
        highSmokeWriteCommand = 145,
        highTempWriteCommand = 350,
        maxProbes = 2,
        hasHighSetting = false,
        modelType = ModelType.XXL
    )

    // G1YW (DLX)
    object G1YW : DeviceModel(
        "G1YW",
        maxTemp = 500,
        minTemp = 160,
        lowSmokeTemp = 160,
        highSmokeTemp = 220,
        lowSmokeWriteCommand = 150,
        highSmokeWriteCommand = 155,
        highTempWriteCommand = 455,
        maxProbes = 2,
        hasFanOnly = true,
        modelType = ModelType.DLX
    )

    // G4YW (XXL)
    object G4YW : DeviceModel(
        "G4YW",
        maxTemp = 350,
        minTemp = 150,
        lowSmokeTemp = 160,
        highSmokeTemp = 220,
        lowSmokeWriteCommand = 140,
        highSmokeWriteCommand = 145,
        highTempWriteCommand = 350,
        maxProbes = 2,
        hasHighSetting = false,
        hasFanOnly = true,
        modelType = ModelType.XXL
    )

    // DAPX (APEX)
    object DAPX : DeviceModel(
        "DAPX",
        maxTemp = 400,
        minTemp = 160,
        lowSmokeTemp = 160,
        highSmokeTemp = 220,
        lowSmokeWriteCommand = 150,
        highSmokeWriteCommand = 155,
        highTempWriteCommand = 455,
        maxProbes = 4,
        hasHighSetting = false,
        hasFanOnly = true,
        smokeThreshold = 400,
        modelType = ModelType.APEX
    )

    /**
     * Mixes limits: maxTemp 350 and minTemp 150 as on the XXL objects, but smoke codes 150 and
     * 155, high code 455, and type DLX.
     */
    object DWST : DeviceModel(
        "DWST",
        maxTemp = 350,
        minTemp = 150,
        lowSmokeTemp = 160,
        highSmokeTemp = 220,
        lowSmokeWriteCommand = 150,
        highSmokeWriteCommand = 155,
        highTempWriteCommand = 455,
        maxProbes = 4,
        hasHighSetting = true,
        hasFanOnly = true,
    modelType = ModelType.DLX
    )

    /**
     * Same values as CDLX except for its prefix and hasFanOnly set to true.
     */
    object DWWP : DeviceModel(
        "DWWP",
        maxTemp = 500,
        minTemp = 160,
        lowSmokeTemp = 160,
        highSmokeTemp = 220,
        lowSmokeWriteCommand = 150,
        highSmokeWriteCommand = 155,
        highTempWriteCommand = 455,
        maxProbes = 4,
        hasHighSetting = true,
        hasFanOnly = true,
    modelType = ModelType.DLX
    )

    // Fallback for unrecognized firmware prefixes
    object UnknownModel : DeviceModel(
        "UNKN",
        maxTemp = 350,
        minTemp = 150,
        lowSmokeTemp = 160,
        highSmokeTemp = 220,
        lowSmokeWriteCommand = 150,
        highSmokeWriteCommand = 155,
        highTempWriteCommand = 455,
        maxProbes = 4,
        hasHighSetting = true,
        hasFanOnly = true,
    modelType = ModelType.DLX
    )
}
