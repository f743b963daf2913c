/*
 * Stages reported by the old-grill Wi-Fi setup and migration flows.
 */
package com.pelnolio.sdk

enum class MigrationStatus {
    DeterminingFirmware,
    SendingSSID,
    SendingPassword,
    WaitingForConnect,
    WifiConnected,
    GettingMacAddress,
    SendingUpdateCommand,
    Updating
}
