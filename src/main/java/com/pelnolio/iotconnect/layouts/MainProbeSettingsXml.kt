/*
 * Wraps the inflated probe settings screen. setup binds the view once and keeps references to the
 * four probe items, the done controls and the progress overlay, and links items two and three so
 * that "next" moves focus to the following item's name field. After that, sendingUpdates fades the
 * overlay in, and sendingUpdatesComplete fades it out, hides it and then runs a callback.
 */
package com.pelnolio.iotconnect.layouts

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat

import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.MainProbeSettingsBinding
import com.pelnolio.iotconnect.ui.custom.ProbeSettingsItem
import com.lightningkite.rx.viewgenerators.ActivityAccess

class MainProbeSettingsXml {

    lateinit var probeItemsLayout: LinearLayout
    lateinit var probeSettingsOne: ProbeSettingsItem
    lateinit var probeSettingsTwo: ProbeSettingsItem
    lateinit var probeSettingsThree: ProbeSettingsItem
    lateinit var probeSettingsFour: ProbeSettingsItem

    lateinit var doneButton: Button
    lateinit var doneBar: View
    lateinit var progressLayout: LinearLayoutCompat
    lateinit var xmlRoot: View

    /**
     * Must run before any other member is used, since every field is lateinit and reading one
     * unset throws.
     */
    fun setup(view: View): View {
        val probeSettingsBinding = MainProbeSettingsBinding.bind(view)
        xmlRoot = view
        probeItemsLayout = probeSettingsBinding.probeItemsLayout
        doneButton = probeSettingsBinding.doneButton
        doneBar = probeSettingsBinding.probeDetailBottomBar
        progressLayout = probeSettingsBinding.updateProgressLayout

        probeSettingsOne = probeSettingsBinding.probeSettingsOne
        probeSettingsTwo = probeSettingsBinding.probeSettingsTwo
        probeSettingsThree = probeSettingsBinding.probeSettingsThree
        probeSettingsFour = probeSettingsBinding.probeSettingsFour

        probeSettingsOne.onGoalNextAction = {
            probeSettingsBinding.probeSettingsTwo.probeNumber
        }

        // Pressing next on item two focuses item three's name field, and item three passes focus
        // to item four the same way.
        probeSettingsTwo.onGoalNextAction = {
            probeSettingsThree.binding.probeNameEdit.requestFocus()
        }

        probeSettingsThree.onGoalNextAction = {
            probeSettingsFour.binding.probeNameEdit.requestFocus()
        }

        return view
    }

    fun setup(dependency: ActivityAccess): View {
        return setup(LayoutInflater.from(dependency.context).inflate(R.layout.main_probe_settings, null, false))
    }

    fun sendingUpdates(){
        // Starting at zero alpha before the overlay becomes visible keeps it from flashing at full
        // opacity before the fade.
        progressLayout.alpha = 0f
        progressLayout.visibility = View.VISIBLE

        progressLayout.animate().alpha(1f).start()
    }

    fun sendingUpdatesComplete(cleanUpComplete: ()->Unit){
        // The callback waits for the end action, so it runs only after the fade-out ends and the
        // overlay is INVISIBLE, which still keeps its layout space.
        progressLayout.animate().alpha(0f)
                .withEndAction{ hideProgressAndRun(cleanUpComplete) }
                .start()
    }

    private fun hideProgressAndRun(cleanUpComplete: () -> Unit){
        progressLayout.visibility = View.INVISIBLE

        cleanUpComplete()
    }
}
