package com.pelnolio.iotconnect

import android.content.BroadcastReceiver
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import p9.b_2

abstract class NetworkAvailableBroadcastReceiver: BroadcastReceiver() {
    companion object {
        /**
         * Starts as available so listeners don't see offline before the first check.
         */
        val available: b_2 = b_2.b().apply { onNext(true) }

        fun check(context: Context) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val archNetworkInfo: NetworkInfo? = cm.activeNetworkInfo
            // No active network info is treated as connected, not offline.
            available.onNext(archNetworkInfo?.isConnected ?: true)
        }
    }
}
