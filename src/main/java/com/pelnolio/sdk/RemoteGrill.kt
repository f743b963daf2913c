package com.pelnolio.sdk

import com.pelnolio.ErrorCode
import com.pelnolio.Fault
import io.reactivex.rxjava3.core.Single

/**
 * Provides access to specific grill-related resources, such as cook state data, information about the grill itself, temperature controls, and more.
 */
abstract class RemoteGrill internal constructor(private val v2: RemoteGrillV2) {


    /**
     * Checks to see if [Bluetooth][Bluetooth.LE] is connected to the grill. Works off a cached value.
     * @return True if Bluetooth is connected to the grill, false otherwise.
     */
    val connectedBLE = v2.bleStatus.noErrorRetryCacheDefault.map { it == BleConnectionStatus.CONNECTED }


    /**
     * Checks to see if the grill is currently connected to a wi-fi network or not. Works off a cached value.
     * @return True if the grill is connected to a wi-fi network, false otherwise.
     */
    val connectedWebSocket = v2.wifiClientConnected.noErrorRetryCacheDefault


    /**
     * Gets the HTTP URL used to make REST API calls to the grill.
     * @return Returns the HTTP URL used to make REST API calls to the grill.
     */
    val httpUrl = v2.httpUrl.read


    /**
     * Gets the WebSocket URL used to receive updates from the grill.
     * @return Returns the WebSocket URL used to receive updates from the grill.
     */
    val wsUrl = v2.wsUrl.read


    /**
     * Provides which exact model of grill this object interfaces with. Works off a cached value.
     * @return The model of the grill.
     */
    val grillModel = v2.model.noErrorRetryCache


    /**
     * Provides the WiFi firmware on the grill. Works off a cached value.
     * @return The WiFi firmware on the grill.
     */
    val firmwareEsp = v2.wifiFirmware.noErrorRetryCache


    /**
     * Provides the STM firmware on the grill. Works off a cached value.
     * @return The STM firmware on the grill.
     */
    val firmwareStm = v2.mcuFirmware.noErrorRetryCache


    /**
     * Gets the status of an ongoing firmware update on the grill. Works off a cached value.
     * @return The reported update percentage divided by 100, so 1.0 means the update is complete.
     */
    val firmwareUpdateProgress = v2.firmwareUpdateStatus.noErrorRetryCache.map { it.toFloat() / 100f }


    /**
     * Gets the mode the grill is currently in. Works off a cached value.
     * @return The cooking mode state of the grill.
     */
    val mode = v2.mode.noErrorRetryCache


    /**
     * Gets the mode the grill is currently in.
     * @return An [ApiSession] that has a value of the current mode of the grill.
     */
    val currentMode = v2.mode.read


    /**
     * Provides the current temperature of the grill, or the chamber of the grill. Works off a cached value.
     * @return The current temperature of the grill.
     */
    val chamberTemperature = v2.chamberTemperature.noErrorRetryCache


    /**
     * Indicates if the grill is currently experiencing a fault. Works off a cached value.
     * Faults with [ErrorCode.None] are filtered out, and repeated equal faults are emitted only once.
     * @return The fault reported by the grill.
     */
    val fault = v2.lastFault.noErrorRetryCache.filter { it.errorCode != ErrorCode.None }.distinctUntilChanged()


    /**
     * Provides whether or not the grill is currently in the middle of changing modes. Works off a cached value.
     * It is recommended to disable any controls that may affect modes when this is true until it switches to
     * false, as certain manipulations in between mode transitions may result in things not working as expected.
     * @return True if the mode of the grill is changing, false if the mode of the grill is stable.
     */
    val isTransitioning = v2.isTransitioning.noErrorRetryCache


    /**
     * Provides the pellet level of this grill's hopper. Works off a cached value.
     * @return The level of pellets in this grill's hopper.
     */
    val pelletLevel = v2.pelletLevel.noErrorRetryCache


    // Getters

    /**
     * Gets the authorization secret used in communicating with the grill. If you are transferring ownership of a grill,
     * you should transfer this secret to the new owner. If you are transferring user permissions for a grill, you should
     * **NOT** transfer the authorization secret to child users and operate on permissions alone. If you regenerate the
     * secret, you will need to transfer the new secret to the new owner.
     * @return The authorization secret used in communicating with the grill.
     */
    val secret = v2.secret


    /**
     * Gets the online ID used in communicating with the cloud API.
     * @return An [ApiSession] with a value of the grill's online ID.
     */
    val webId = v2.webId.readCached


    /**
     * Gets the last SSID to which the grill tried to connect. Works off a cached value.
     * @return The last SSID to which the grill tried to connect.
     */
    val wifiSsid = v2.wifiSsid.noErrorRetryCache


    /**
     * Gets last Wi-Fi connection status the grill reported. Works off a cached value.
     * @return The last Wi-Fi connection status the grill reported.
     */
    val wifiConnectionStatus = v2.wifiConnectionStatus.noErrorRetryCacheDefault


    /**
     * Gets the last Wi-Fi signal strength the grill reported. Works off a cached value.
     * @return The last Wi-Fi signal strength the grill reported. In units of dBm.
     */
    val wifiRssi = v2.wifiRssi.noErrorRetryCacheDefault


    // Setters

    /**
     * Updates the WebSocket URL used to subscribe to grill-related state changes.
     * @param url The updated WebSocket URL used to subscribe to grill-related state changes.
     * @return An [ApiSession] used to track the operation's progress.
     */
    fun setWsUrl(url: String): Single<Unit> {
        // Delegates directly to the wrapped v2 object and returns its session unchanged, so
        // callers track completion and errors through that session rather than through any state
        // held here. Every property in this class is assigned once at construction from the same
        // v2 instance, so changing the WebSocket URL does not rebuild them; the values read
        // through wsUrl and the cached streams come from v2 itself. Unlike most members above,
        // which read through noErrorRetryCache or noErrorRetryCacheDefault, this is a write and
        // has no cached or default variant, so a failure surfaces on the returned session instead
        // of being absorbed. The URL string is passed along as given, with no checking or
        // normalising here; an empty or malformed value reaches v2 untouched.
        return v2.setWsUrl(url)
    }
}
