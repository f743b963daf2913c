/*
 * Hosts the main dashboard: a SwapView shows the static main content stack, whose MainDashboardVG
 * can open the meat assistant as a child fragment on top. The stacks live in the companion object
 * and outlive any one fragment view, so onDestroyView empties the utility and sheet stacks and
 * clears the showMeatAssistant hook. A back callback, registered only while the fragment is
 * resumed, tries each layer in turn before navigating up.
 */
package com.pelnolio.iotconnect.ui.home.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.pelnolio.iotconnect.AccessibleFragment
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.ui.home.dashboard.vg.MainDashboardVG
import com.pelnolio.iotconnect.ui.home.probes.MeatAssistantFragment
import com.pelnolio.iotconnect.ui.home.probes.MeatAssistantModel
import com.pelnolio.iotconnect.ui.home.probes.MeatAssistantModelFactory
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.checkForPatch62
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.SwapView
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.backPressDismiss
import com.lightningkite.rx.viewgenerators.showIn
import logging.LoggerHolder

class Dashboard : AccessibleFragment() {

    override val rootStack get() = Companion.mainContentStack

    private lateinit var meatVM: MeatAssistantModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = SwapView(requireContext())
        // The id is needed because showMeatAssistant adds the child fragment into this view by
        // root.id.
        root.id = R.id.mainDashboard

        rootStack.showIn(root, root.baseActivity)

        val stringProvider = root.baseActivity.stringProvider
        val factory =
            MeatAssistantModelFactory(stringProvider, root.baseActivity.kitchen, root.baseActivity.getDeviceStateViewModel())
        // The model is scoped to the activity, so it is shared and outlives this fragment. The
        // back callback relies on this lateinit being set here before onResume registers it.
        meatVM = ViewModelProvider(root.baseActivity, factory)[MeatAssistantModel::class.java]

        // Set on each view creation so the hook always uses the current child fragment manager.
        // The fragment goes on the back stack so a back press can pop it; it slides up on entry
        // and slides down when popped.
        Companion.showMeatAssistant = {
            childFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_up, R.anim.no_animation, R.anim.no_animation, R.anim.slide_down)
                .addToBackStack("MeatAssistant")
                .add(root.id, MeatAssistantFragment.instance(it), "MeatAssistant")
                .commit()
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        showMeatAssistant = null
        utilityStack.value = listOf()
        sheetStack.value = listOf()
    }

    private val backAction = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Order matters: the meat assistant model first, then any child fragment, then the
            // utility stack before the sheet stack, because || stops at the first stack that
            // dismisses. Only when nothing consumed the press does it navigate up.
            var consumed = meatVM.back()

            if (!consumed && childFragmentManager.fragments.isNotEmpty()) {
                childFragmentManager.popBackStack()
                consumed = true
            }

            if (!consumed)
                consumed = utilityStack.backPressDismiss() || sheetStack.backPressDismiss()

            LoggerHolder.logger.v()

            if (!consumed) view?.let { Navigation.findNavController(it).navigateUp() }
        }
    }

    override fun onPause() {
        super.onPause()
        backAction.remove()
    }

    override fun onResume() {
        super.onResume()
        activity?.onBackPressedDispatcher?.addCallback(backAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = view.baseActivity.getDeviceStateViewModel()
        checkForPatch62(model, false)
    }

    companion object {
        var showMeatAssistant: ((startPage: Int) -> Unit)? = null
            private set
        val utilityStack = ValueSubject<List<ViewGenerator>>(listOf())
        val sheetStack = ValueSubject<List<ViewGenerator>>(listOf())
        private val mainContentStack = ValueSubject<List<ViewGenerator>>(listOf(MainDashboardVG(sheetStack, null) { page: Int ->
            showMeatAssistant?.invoke(page)
        }))
    }
}
