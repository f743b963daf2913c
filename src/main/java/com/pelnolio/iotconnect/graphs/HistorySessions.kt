/*
 * Concrete history fragment that binds both stacks to the companion's shared subjects and shows
 * each one in its own container. On first entry, when the root stack is empty, it seeds that stack
 * with HistorySessionsVG.
 */
package com.pelnolio.iotconnect.graphs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.pelnolio.iotconnect.databinding.FragmentHistoryBinding
import com.pelnolio.iotconnect.utilities.baseActivity
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.reset
import com.lightningkite.rx.viewgenerators.showIn

class HistorySessions: HistoryGraphFragment() {
    companion object {}
    override val rootStack: ValueSubject<List<ViewGenerator>>
        get() = contentStack
    /**
     * The name is qualified so it reads the companion's subject rather than calling this property
     * itself.
     */
    override val bottomSheetStack: ValueSubject<List<ViewGenerator>>
        get() = HistoryGraphFragment.bottomSheetStack
    private lateinit var binding: FragmentHistoryBinding
    override lateinit var bottomNavLayout: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHistoryBinding.inflate(inflater, container, false)
        // This must be set here, before onViewCreated starts the stack subscriptions that use it.
        bottomNavLayout = binding.graphBottomNav.bottomNavBar
        val historyContent = binding.mainHistoryContent
        val bottomSheetContent = binding.bottomSheetHistoryContent
        historyContent.removeAllViews()
        bottomSheetContent.removeAllViews()
        // The hosting activity must implement ActivityAccess, or this cast throws.
        val activityAccess = activity as ActivityAccess
        rootStack.showIn(historyContent, activityAccess)
        bottomSheetStack.showIn(bottomSheetContent, activityAccess)
        // Because the stacks live in the companion, a recreated fragment keeps the existing
        // history instead of starting over.
        if (rootStack.value.isEmpty()) {
            rootStack.reset(HistorySessionsVG(rootStack, bottomSheetStack))
        }
        binding.graphBottomNav.leftAction.setOnClickListener { view?.baseActivity?.onBackPressed() }
        return binding.root
    }
}
