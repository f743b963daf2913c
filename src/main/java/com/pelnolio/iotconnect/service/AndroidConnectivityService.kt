package com.pelnolio.iotconnect.service

import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import logging.LoggerHolder
import io.reactivex.rxjava3.core.Observable

internal class AndroidConnectivityService(
    private val wifiManager: WifiManager,
    private val connectionManager: ConnectivityManager
) : ConnectivityService {

    override val connectedNetwork: WifiInfo?
        get() {
            // Connection info with an assigned network id counts as connected; the SSID is passed through exactly
            // as the platform reports it.
            return if ((wifiManager.connectionInfo?.networkId ?: -1) != -1) {
                WifiInfo(
                    ssid = wifiManager.connectionInfo.ssid, secure = false
                )
            } else {
                null
            }
        }

    // The source emits nothing itself; only the current state is delivered through startWithItem
    val internetAvailableObservable: Observable<Boolean>
        get() = Observable.create<Boolean> { }
            .startWithItem(isInternetAvailable)
            .publish()
            .refCount()

    /**
     * Subscribing here logs the internet state once, when the service is constructed.
     */
    init {
        internetAvailableObservable
            .subscribe {
                LoggerHolder.log()
            }
    }

    /**
     * Reports false when there is no active network, not only when it is disconnected.
     */
    val isInternetAvailable: Boolean
        get() = connectionManager.activeNetworkInfo?.isConnected ?: false
}
