/*
 * Publishes network connectivity through a shared BehaviorSubject that starts as true. check reads
 * the active network and pushes whether it is connected, and new subscribers immediately receive
 * the latest state.
 */
package com.pelnolio.iotconnect

import android.content.BroadcastReceiver
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import io.reactivex.rxjava3.subjects.BehaviorSubject

abstract class NetworkAvailableBroadcastReceiver: BroadcastReceiver() {
    companion object {
        val available: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>().apply { onNext(true) }

        fun check(context: Context) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val archNetworkInfo: NetworkInfo? = cm.activeNetworkInfo
            // No active network info is treated as offline.
            available.onNext(archNetworkInfo?.isConnected ?: false)
        }
    }
}
