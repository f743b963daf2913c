/*
 * Builds a test dashboard that hosts a nested generator stack and a button that shows or hides a
 * second row of probe tiles. generate inflates the dash tester layout and listens to the
 * activity's session stream on the main thread. On each emission it wires the toggle button, shows
 * the shared stack in the swap view and resets that stack to a dashboard generator. The
 * subscription is disposed when the binding is removed. A toggle finds its views through the
 * activity, fills four grid tiles with fixed text, and animates the flip of the row's visibility.
 */
package com.pelnolio.iotconnect

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.transition.TransitionManager
import com.pelnolio.iotconnect.databinding.DashTesterBinding
import com.pelnolio.iotconnect.utilities.removed
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.reset
import com.lightningkite.rx.viewgenerators.showIn
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo

class TestVG : ViewGenerator {

    companion object {
        /**
         * This lives in the companion, so every TestVG shares one stack. It stays empty until the
         * first session emission resets it.
         */
        val stack = ValueSubject<List<ViewGenerator>>(listOf())
    }

    override fun generate(dependency: ActivityAccess): View {

        val binding = DashTesterBinding.inflate(dependency.layoutInflater)

        var d = dependency.baseActivity().auth
                .observeSession
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    // The listener is assigned again on every session emission, and each new one
                    // replaces the last, so a tap still runs toggleProbeRow only once.
                    binding.toggle.setOnClickListener {
                        toggleProbeRow(dependency,this,it)

                    }

                    stack.showIn(binding.swapView, dependency)
                    stack.reset(DashboardUIVG(stack))
                }
        d.addTo(binding.removed)
        return binding.root
    }

    fun setProbeText(probeView:View){
            probeView.findViewById<TextView>(R.id.probeNumberText).text = "PROBE / 1"
            probeView.findViewById<TextView>(R.id.probeTemp).text = "135/"
            probeView.findViewById<TextView>(R.id.probeGoal).text = "145"
            probeView.findViewById<TextView>(R.id.probeName).text = "Tri Tip / Medium"
    }

    private fun toggleProbeRow(dependency: ActivityAccess,vg:TestVG,view: View){
        val row = dependency.baseActivity().findViewById<View>(R.id.probeRowTwo)
        var visibility = row.visibility

        val grid = dependency.baseActivity().findViewById<LinearLayout>(R.id.probeGridLayout)
        val probeOne = dependency.baseActivity().findViewById<View>(R.id.gridProbeOne)
        val probeTwo = dependency.baseActivity().findViewById<View>(R.id.gridProbeTwo)
        val probeThree = dependency.baseActivity().findViewById<View>(R.id.gridProbeThree)
        val probeFour = dependency.baseActivity().findViewById<View>(R.id.gridProbeFour)


            vg.setProbeText(probeOne)
            vg.setProbeText(probeTwo)
            vg.setProbeText(probeThree)
            vg.setProbeText(probeFour)


        TransitionManager.beginDelayedTransition(grid, null)

        // Only GONE turns into VISIBLE; VISIBLE and INVISIBLE both become GONE.
        row.visibility = if(visibility == View.GONE) View.VISIBLE else View.GONE




    }


}
