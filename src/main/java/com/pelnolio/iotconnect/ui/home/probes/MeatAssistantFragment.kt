/*
 * Shows the meat assistant as a fragment driving a MeatAssistantModel that is scoped to the
 * activity, so the model and its choices outlive this fragment's view. Input flows one way: the
 * checkboxes, text fields and buttons call model methods. Output comes back through the Listener
 * callbacks onStateUpdate and hasBackAction, which redraw the views. The text watchers compare
 * with model.result before updating, and onStateUpdate compares before calling setText, so the two
 * never feed each other in a loop. Closing clears the model's state and pops the back stack.
 */
package com.pelnolio.iotconnect.ui.home.probes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.data.MeatAssistant
import com.pelnolio.iotconnect.databinding.MeatAssistantBinding
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Meat assistant sheet over the dashboard: pick a meat, a cut and its doneness, name the probe
 * and its goal, choose the probes, then confirm to send them to the grill. It drives the
 * activity's MeatAssistantModel and redraws from the model's state updates.
 */
class MeatAssistantFragment : Fragment(), MeatAssistant.Listener {

    /**
     * Set in onCreateView, which must run before the model calls back into onStateUpdate or
     * hasBackAction.
     */
    private lateinit var binding: MeatAssistantBinding
    private lateinit var model: MeatAssistantModel
    private lateinit var cutsAdapter: MeatCutsAdapter
    /**
     * Holds only the confirm requests. It is cleared rather than disposed in onDestroyView, so it
     * can take new ones if the view is created again.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MeatAssistantBinding.bind(inflater.inflate(R.layout.meat_assistant, container, false))
        val activity = requireActivity() as BaseActivity
        val deviceStateVM = activity.getDeviceStateViewModel()
        // The model is keyed to the activity, so the factory's arguments are used only the first
        // time. Later fragments receive the existing model together with its state.
        model = ViewModelProvider(requireActivity(), MeatAssistantModelFactory(activity.stringProvider, activity.kitchen, deviceStateVM))[MeatAssistantModel::class.java]
        // Registers the listener again for every new view, since the shared model may still point
        // at an earlier fragment.
        model.setListener(this)

        binding.meatList.meatAssistant = model
        cutsAdapter = MeatCutsAdapter(model)
        binding.meatCuts.layoutManager = LinearLayoutManager(requireContext())
        binding.meatCuts.adapter = cutsAdapter
        // The pager gets the probe data from lastDeviceState once, at creation. Its click callback
        // does nothing.
        binding.pager.adapter = AssistantPagerAdapter(deviceStateVM.lastDeviceState.probeData, ApplicationSettings.isCelsius) {}
        // requireArguments throws when the fragment was made without arguments, which is why it is
        // created through instance.
        binding.pager.setCurrentItem(requireArguments().getInt(START_PAGE), false)

        val probes = binding.assistantApplyProbes
        // The list position, 0 to 3, is the probe index, so the third box reports index 2.
        listOf(probes.probeOneBox, probes.probeTwoBox, probes.probeThreeBox, probes.probeFourBox).forEachIndexed { index, box ->
            box.setOnCheckedChangeListener { _, isChecked -> model.updateForProbe(index, isChecked) }
        }
        // setText in onStateUpdate also fires this watcher. The text then already equals
        // result.name, so no update is sent back.
        binding.probeNameInput.doAfterTextChanged { if (it.toString() != model.result.name) model.updateName(it.toString()) }
        // Text that is not an integer, including an empty field, is ignored, so clearing the field
        // leaves the previous goal in the model.
        binding.probeGoalInput.doAfterTextChanged { text ->
            text.toString().toIntOrNull()?.let { if (it != model.result.goal) model.updateGoal(it) }
        }
        binding.back.setOnClickListener { model.back() }
        binding.closeButton.setOnClickListener { close() }
        binding.confirm.setOnClickListener {
            model.confirm().observeOn(AndroidSchedulers.mainThread())
                .subscribe({ close() }, { it.printStackTrace() }).addTo(disposables)
        }
        // Draws the current state once, because a model kept from an earlier view may already hold
        // a choice.
        onStateUpdate(model.result)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    /**
     * Shows the cuts of the chosen meat, or the doneness temperatures of the chosen cut, and the
     * name and goal the result holds.
     */
    override fun onStateUpdate(result: MeatAssistant.AssistantResult) {
        val cut = result.meatCut
        if (cut != null) cutsAdapter.updateCutTemps(cut.meatCutTemps) else cutsAdapter.updateCuts(result.meatInfo?.cuts() ?: emptyList())
        binding.meatList.updateItemViews()
        if (binding.probeNameInput.text.toString() != result.name) binding.probeNameInput.setText(result.name)
        // A goal of 0 shows as an empty field. For example, 0 gives "" and 165 gives "165".
        val goal = if (result.goal == 0) "" else result.goal.toString()
        if (binding.probeGoalInput.text.toString() != goal) binding.probeGoalInput.setText(goal)
        // A minimum of -1 hides the container. The text is still set in that case.
        binding.usdaMinContainer.visibility = if (result.usdaMinTemp == -1) View.GONE else View.VISIBLE
        binding.usdaMinText.text = result.usdaMinTemp.toString()
    }

    override fun hasBackAction(hasBackAction: Boolean) {
        // INVISIBLE keeps the button's space, so the header does not shift when back becomes
        // available.
        binding.back.visibility = if (hasBackAction) View.VISIBLE else View.INVISIBLE
    }

    private fun close() {
        // The state is cleared before popping, so the next opening starts fresh even though the
        // model outlives this fragment.
        model.clearState()
        parentFragmentManager.popBackStack()
    }

    companion object {
        private const val START_PAGE = "startPage"

        fun instance(startPage: Int) = MeatAssistantFragment().apply { arguments = bundleOf(START_PAGE to startPage) }
    }
}
