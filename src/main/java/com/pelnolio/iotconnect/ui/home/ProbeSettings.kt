/*
 * Edits a local copy of the probe list taken from the last device state. Changes reach the
 * controller only when the Completable returned by sendUpdatesToController is subscribed, and the
 * whole list is sent at once.
 */
package com.pelnolio.iotconnect.ui.home

import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.appstate.ProbeData
import io.reactivex.rxjava3.core.Completable

internal class ProbeSettings(private val deviceStateViewModel: DeviceStateViewModel) {
  private val probes: MutableList<ProbeData> = deviceStateViewModel.lastDeviceState.sessionState.probes.toMutableList()
  private var updatedProbes: MutableSet<Int> = mutableSetOf()

  fun sendUpdatesToController(): Completable {
    // The update's result is dropped, so callers see only completion or the error.
    return deviceStateViewModel.updateProbes(probes).flatMapCompletable { Completable.complete() }
  }

  fun updateNameAndGoal(probeNumber: Int, name: String, goal: Int) {
    // Probe numbers start at 1, so probe 1 maps to index 0, and a number outside 1..size throws.
    val id = probeNumber - 1
    updatedProbes.add(probeNumber)
    val probe = probes[id]
    // Only a changed goal emits on probeSet; a name-only edit does not.
    if (probe.goal != goal.toShort()) {
      PelnoLioConnectActivity.probeSet.onNext(true)
    }
    probes[id] = probe.copy(name = name, goal = goal.toShort())
  }
}
