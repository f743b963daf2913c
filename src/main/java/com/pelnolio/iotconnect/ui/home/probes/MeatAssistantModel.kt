/*
 * Holds the meat assistant's current AssistantResult while the user picks a meat, a cut and a
 * temperature. Each selection or probe toggle goes through updateResult, which pushes the previous
 * result onto resultStack, replaces it and notifies the weakly held listener. back pops that
 * stack, while name and goal edits replace the result without adding history. confirm writes the
 * chosen name and goal into the selected probe slots through the device state view model.
 */
package com.pelnolio.iotconnect.ui.home.probes

import androidx.lifecycle.ViewModel

import com.pelnolio.iotconnect.StringProvider
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.appstate.OutdoorKitchen
import com.pelnolio.iotconnect.appstate.ProbeData
import com.pelnolio.iotconnect.data.Beef
import com.pelnolio.iotconnect.data.Chicken
import com.pelnolio.iotconnect.data.Fish
import com.pelnolio.iotconnect.data.Lamb
import com.pelnolio.iotconnect.data.MeatAssistant
import com.pelnolio.iotconnect.data.MeatAssistant.AssistantResult
import com.pelnolio.iotconnect.data.MeatAssistant.Listener
import com.pelnolio.iotconnect.data.MeatCut
import com.pelnolio.iotconnect.data.MeatCutTemp
import com.pelnolio.iotconnect.data.MeatInfo
import com.pelnolio.iotconnect.data.Pork

import io.reactivex.rxjava3.core.Completable

import java.lang.ref.WeakReference

class MeatAssistantModel(
    private val stringProvider: StringProvider,
    private val kitchen: OutdoorKitchen,
    private val deviceStateVM: DeviceStateViewModel
) : ViewModel(), MeatAssistant {
    /**
     * Earlier results, newest last; back restores from here.
     */
    private val resultStack = mutableListOf<AssistantResult>()
    /**
     * A set, so selecting the same probe twice keeps a single entry.
     */
    private val probeSet = mutableSetOf<Int>()

    /**
     * Held weakly, so the model does not keep a listener alive; once it is gone, notifications are
     * skipped.
     */
    private var listenerRef: WeakReference<Listener?> = WeakReference(null)
    private val listener get() = listenerRef.get()

    override val meatList: List<MeatInfo> = listOf(Pork, Beef, Lamb, Chicken, Fish)
    override var result: AssistantResult =
        AssistantResult(probeSet.toList(), null, null, null, "", 0)
        private set

    /**
     * These edits add no history, so a later back restores a snapshot taken before them and the
     * edit is lost.
     */
    fun updateName(name: String) {
        updateResult(result, result.copy(name = name), false)
    }

    fun updateGoal(goal: Int) {
        updateResult(result, result.copy(goal = goal), false)
    }

    fun updateForProbe(probe: Int, isSelected: Boolean) {
        if (isSelected) {
            probeSet.add(probe)
        } else {
            probeSet.remove(probe)
        }
        updateResult(result, result.copy(probes = probeSet.toList()))
    }

    /**
     * Returns false and changes nothing when one result or none is saved; otherwise it restores
     * the newest saved result, so with three saved it restores the third and leaves two.
     */
    fun back(): Boolean {
        if (resultStack.size <= 1) return false
        val oldResult = resultStack.removeAt(resultStack.lastIndex)
        result = oldResult
        listener?.onStateUpdate(result)
        listener?.hasBackAction(resultStack.isNotEmpty())
        return true
    }

    /**
     * Empties the history and the probe selection, then sends the blank result to the listener.
     */
    fun clearState() {
        resultStack.clear()
        probeSet.clear()
        result = AssistantResult(emptyList(), null, null, null, "", 0)
        listener?.onStateUpdate(result)
    }

    /**
     * Builds four probe slots: indices found in result.probes get the result's name and goal, the
     * others get an empty name and goal 0, and every temp is 0. For example, probes [1, 3] with
     * goal 203 write that goal to slots 1 and 3 only. The goal is narrowed to Short, and whatever
     * updateProbes emits is discarded.
     */
    fun confirm(): Completable = deviceStateVM.updateProbes(MutableList(4) { probe ->
        result.probes.find { it == probe }?.let {
            ProbeData(0, result.name, result.goal.toShort())
        } ?: ProbeData(0, "", 0)
    }.toList())
        .flatMapCompletable { Completable.complete() }

    /**
     * Picking the meat already chosen clears it and everything after it. A new meat always clears
     * the cut and the cut temperature. If it displays a minimum recommended temperature, that
     * value seeds both goal and usdaMinTemp and the meat's name is filled in; otherwise name, goal
     * and usdaMinTemp are set to empty, 0 and -1.
     */
    override fun selectInfo(info: MeatInfo) {
        val oldResult = result
        val newResult = if (result.meatInfo == info) {
            result.copy(meatInfo = null, meatCut = null, meatCutTemp = null, name = "", goal = 0, usdaMinTemp = -1)
        } else {
            if (info.displayMinRecommendedTemp()) {
                result.copy(
                    meatInfo = info,
                    meatCut = null,
                    meatCutTemp = null,
                    name = stringProvider.resources.getString(info.nameResource),
                    goal = info.minRecommendedTempMeat.temp,
                    usdaMinTemp = info.minRecommendedTempMeat.temp
                )
            } else {
                result.copy(meatInfo = info, meatCut = null, meatCutTemp = null, name = "", goal = 0, usdaMinTemp = -1)
            }
        }
        updateResult(oldResult, newResult)
    }

    /**
     * A cut with a single temperature completes the choice, filling name, goal and usdaMinTemp
     * from that entry. With several temperatures only the cut is stored, usdaMinTemp comes from
     * the chosen meat (or -1 without one), and name and goal wait for selectCutTemp.
     */
    override fun selectCut(meatCut: MeatCut) {
        if (meatCut.meatCutTemps.size == 1) {
            updateResult(
                result, result.copy(
                    meatCut = meatCut,
                    meatCutTemp = null,
                    name = stringProvider.resources.getString(meatCut.nameRes),
                    goal = meatCut.meatCutTemps.first().temp,
                    usdaMinTemp = meatCut.meatCutTemps.first().minRecommendedTemp
                )
            )
        } else {
            val temp = result.meatInfo?.minRecommendedTempMeat?.temp ?: -1
            updateResult(result, result.copy(meatCut = meatCut, usdaMinTemp = temp))
        }
    }

    /**
     * A cut must be chosen first, because result.meatCut!! throws NullPointerException when it is
     * null; usdaMinTemp keeps the value selectCut set.
     */
    override fun selectCutTemp(cutTemp: MeatCutTemp) {
        updateResult(
            result, result.copy(
                meatCutTemp = cutTemp,
                name = stringProvider.resources.getString(result.meatCut!!.nameRes),
                goal = cutTemp.temp
            )
        )
    }

    fun setListener(listener: Listener) {
        listenerRef = WeakReference(listener)
    }

    /**
     * The listener receives the new result and whether any history remains; the name and goal
     * edits pass false to skip the history.
     */
    private fun updateResult(oldResult: AssistantResult, newResult: AssistantResult, saveBackState: Boolean = true) {
        if (saveBackState) {
            resultStack.add(oldResult)
        }
        result = newResult
        listener?.onStateUpdate(result)
        listener?.hasBackAction(resultStack.isNotEmpty())
    }

    /**
     * Nothing is released here, since the listener reference is already weak.
     */
    override fun onCleared() {
        // NO-OP
    }
}
