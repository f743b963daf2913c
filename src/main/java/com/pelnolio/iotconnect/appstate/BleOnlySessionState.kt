/*
 * Keeps a four-probe session snapshot for BLE-only use, saves it as Gson JSON in shared
 * preferences and pushes every change to the RxJava emitters that subscribed. The constructor
 * loads any saved JSON first, so the first subscriber already sees persisted names and goals. Each
 * update copies the session, saves it, and then emits it to the emitters that are still live.
 */
package com.pelnolio.iotconnect.appstate

import android.content.SharedPreferences
import com.pelnolio.iotconnect.GsonObject
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Session state used when the grill is reachable over BLE only; probe names and goals are kept
 * in shared preferences.
 */
internal class BleOnlySessionState(private val prefs: SharedPreferences) : ObservableOnSubscribe<SessionState> {
    private val gson = GsonObject.gson

    /**
     * Four blank probes are the fallback used when nothing has been saved yet.
     */
    private var sessionState = SessionState.empty(
        ProbeData(0, "", 0),
        ProbeData(0, "", 0),
        ProbeData(0, "", 0),
        ProbeData(0, "", 0)
    )
    private val prefsKey = "com.pelnolio.iotgrill.appstate.BleOnlySessionState"
    private val disposable = CompositeDisposable()
    private var emitters = mutableListOf<ObservableEmitter<SessionState>>()


    private fun emitUpdate() {
        // Disposed emitters are dropped first so onNext only reaches live subscribers.
        emitters.removeAll { it.isDisposed }
        emitters.forEach { it.onNext(sessionState) }
    }

    fun loadState() {
        // A missing or empty preference leaves the blank four-probe default in place.
        val json = prefs.getString(prefsKey, "") ?: ""
        if (json.isNotEmpty()) {
            sessionState = gson.fromJson(json, SessionState::class.java)
        }
    }

    fun saveState() {
        prefs.edit().putString(prefsKey, gson.toJson(sessionState)).apply()
    }

    init {
        loadState()
    }

    override fun subscribe(emitter: ObservableEmitter<SessionState>) {
        emitters.removeAll { it.isDisposed }
        emitters.add(emitter)
        // Every emitter is given the same shared CompositeDisposable.
        emitter.setDisposable(disposable)
        // A new subscriber gets the current snapshot at once instead of waiting for the next
        // update.
        emitter.onNext(sessionState)
    }

    /**
     * Both probeData and the stored probes need at least four entries, because indices 0 to 3 are
     * read directly.
     */
    fun updateProbeNamesAndGoals(probeData: List<ProbeData>) {
        val newProbes = sessionState.probes.toMutableList()

        for (i in 0..3) {
            newProbes[i] = newProbes[i].copy(
                name = probeData[i].name,
                goal = probeData[i].goal
            )
        }

        sessionState = sessionState.copy(probes = newProbes)
        // Saving before emitting means subscribers never see a state that has not been persisted.
        saveState()
        emitUpdate()
    }
}
