/*
 * Keeps a TextView showing the settings of the current cook mode. Whenever the device's cook mode
 * changes, bindCookSettings clears one shared CompositeDisposable and passes it to the matching
 * per-mode binder, whose subscriptions write the text.
 */
@file:JvmName("LiveCookGraphDetailVGKt")

package com.pelnolio.iotconnect.graphs

import android.annotation.SuppressLint
import android.widget.TextView
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.ui.home.GrillCookMode
import com.pelnolio.iotconnect.utilities.baseActivity
import com.lightningkite.rx.android.removed
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

fun TextView.bindCookSettings(){
    this.text = this.resources.getString(R.string.tempNullOrInactive)
    val vm = baseActivity.getDeviceStateViewModel()
    // Holds the bindings of the current cook mode; cleared whenever the mode changes.
    val disposable = CompositeDisposable()
    // The disposable is disposed with the view, so the mode subscriptions end when the view is
    // removed.
    disposable.addTo(removed)
        vm.deviceStateObservable
            .map { it.getCookMode() }
            .distinctUntilChanged()
            .doOnNext {
                // This ends the previous mode's subscriptions before binding the new one.
                // Unmatched modes leave the last text in place.
                disposable.clear()
                when(it){
                    GrillCookMode.PELLET -> bindPelletCookSettings(this, disposable)
                    GrillCookMode.FAN_MODE -> bindFanModeSettings(this,  disposable)
                    GrillCookMode.GAS -> bindGasModeSettings(this,  disposable)
                    else -> Unit
                }
            }
            .subscribe()
            .addTo(removed)
}

/**
 * The text is the alert setting and the fan setting joined by a bar, updated on the main thread.
 */
@SuppressLint("SetTextI18n")
private fun bindFanModeSettings(view: TextView, disposable: CompositeDisposable){
    view.baseActivity.fanCookVM.observeState
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {  _vs ->
            view.text = "${_vs.getAlertSettingString()} | ${_vs.fanSettingString}"
        }
        .subscribe()
        .addTo(disposable)
}

private fun bindGasModeSettings(view: TextView, disposable: CompositeDisposable){
    view.baseActivity.gasCookVM.observeState
        .doOnNext {  _vs ->
            view.text = _vs.getGoalSettingString()
        }
        .subscribe()
        .addTo(disposable)
}

private fun bindPelletCookSettings(view: TextView, disposable: CompositeDisposable){
    val pelletCookVM = view.baseActivity.pelletCookVM
    // This subscription is tied to the view's lifetime instead of the mode disposable, so it
    // survives mode changes.
    pelletCookVM.deviceStateObs.subscribe().addTo(view.removed)

    // Nothing is shown until all three sources have emitted. For example, temp "225" with smoke
    // "3" shows "225 | 3" when smoke is visible, and just "225" otherwise.
    Observable.combineLatest(
        pelletCookVM.tempSettingValue,
        pelletCookVM.smokeSettingValue,
        pelletCookVM.smokeSettingVisible, ::Triple)
        .subscribe {
            val (temp, smoke, visible) = it
            if(visible){
                view.text = "$temp | $smoke"
            }else{
                view.text = temp
            }
        }
        .addTo(disposable)
}
