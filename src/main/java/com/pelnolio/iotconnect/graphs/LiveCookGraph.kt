/*
 * Shows the live cook graph by inflating the history layout, binding a main stack and a
 * bottom-sheet stack to their SwapViews, and starting the main stack on LiveCookGraphDetailVG.
 * Both stacks belong to HistoryGraphFragment's companion rather than to this instance, and they
 * are emptied each time the view is created.
 */
package com.pelnolio.iotconnect.graphs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.FragmentHistoryBinding
import com.pelnolio.iotconnect.utilities.baseActivity
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.dismiss
import com.lightningkite.rx.viewgenerators.pop
import com.lightningkite.rx.viewgenerators.reset
import com.lightningkite.rx.viewgenerators.showIn
import com.lightningkite.rx.viewgenerators.SwapView

class LiveCookGraph : HistoryGraphFragment() {

    override val bottomSheetStack get() = HistoryGraphFragment.bottomSheetStack
    override val rootStack get() = HistoryGraphFragment.contentStack

    override lateinit var bottomNavLayout: LinearLayout
    private lateinit var binding: FragmentHistoryBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = (inflater.inflate(R.layout.fragment_history, container, false) as LinearLayout).also {
            // The stacks are cleared before binding so that a recreated view starts with no
            // leftover screens.
            bottomSheetStack.value = listOf()
        rootStack.value = listOf()

            binding = FragmentHistoryBinding.bind(it)
            bottomNavLayout = binding.graphBottomNav.bottomNavBar
        val mainContainer: SwapView = it.findViewById(R.id.mainHistoryContent)
        val bottomSheetContainer: SwapView = it.findViewById(R.id.bottomSheetHistoryContent)
        // This drops any views left in the containers before showIn attaches the stacks to them.
        mainContainer.removeAllViews()
        bottomSheetContainer.removeAllViews()
        rootStack.showIn(mainContainer, activity as ActivityAccess)
        bottomSheetStack.showIn(bottomSheetContainer, activity as ActivityAccess)
        // The stack was emptied above, so the screen always starts on the detail view.
        if(rootStack.value.isEmpty()) rootStack.reset(
            LiveCookGraphDetailVG(rootStack, bottomSheetStack))
            binding.graphBottomNav.leftAction.setOnClickListener {
                // The bottom sheet is closed first. Only if it had nothing to dismiss is the main
                // stack popped, and only if that also fails does the activity handle back.
                if(!bottomSheetStack.dismiss() && !rootStack.pop()){
                    view?.baseActivity?.onBackPressed()
                }
            }
    }

    companion object

}
