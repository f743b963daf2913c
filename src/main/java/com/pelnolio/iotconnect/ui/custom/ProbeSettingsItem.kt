/*
 * Edits one probe's name and goal temperature inside a row, inflating its layout into this
 * FrameLayout. A caller pushes ProbeData through update, which fills the two fields unless the
 * user is editing them. Debounced text observers, started on attach, send each edited name and
 * goal back through ProbeSettingListener. Goals are kept and reported in Fahrenheit, and the
 * celsius flag only changes how the goal is shown and how typed input is converted. A probe whose
 * temp is zero counts as inactive, which blanks and disables both fields.
 */
package com.pelnolio.iotconnect.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.ProbeData
import com.pelnolio.iotconnect.databinding.ProbeSettingsItemBinding
import com.pelnolio.iotconnect.utilities.celsiusString
import com.pelnolio.iotconnect.utilities.convertCelsiusToFahrenheit
import com.pelnolio.iotconnect.utilities.isNightMode
import com.jakewharton.rxbinding4.widget.textChanges
import com.lightningkite.rx.android.removed
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import java.text.NumberFormat
import java.text.ParseException
import java.util.concurrent.TimeUnit

class ProbeSettingsItem(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var binding: ProbeSettingsItemBinding

    var probeNumber = 1

    private var celsius = false
    private var probe: ProbeData? = null

    private var redBackground = 0
    private var grayBackground = 0

    private var listener: ProbeSettingListener? = null

    /**
     * Routes IME actions by the field that raised them; returning false lets the system run its
     * default handling.
     */
    private val editorAction = TextView.OnEditorActionListener { v, actionId, _ ->
        when (v.id) {
            R.id.probeNameEdit -> handleNameEditorAction(actionId)
            R.id.probeGoalEdit -> handleGoalEditorAction(actionId)
            else -> false
        }
    }

    private val numberFormat = NumberFormat.getNumberInstance()

    private var probeGoal: Int = -1
    private var probeName: String = ""

    var active = false
        set(value) {
            field = value
            updateActive()
        }

    private fun handleGoalEditorAction(actionId: Int): Boolean {
        // With neither callback set the action is left unconsumed, and otherwise it is consumed
        // only when a callback exists for it, so Done with only onGoalNextAction set still returns
        // false.
        if (onGoalNextAction == null && onDoneAction == null) return false
        val handler = when (actionId) {
            EditorInfo.IME_ACTION_NEXT -> onGoalNextAction
            EditorInfo.IME_ACTION_DONE -> onDoneAction
            else -> null
        }
        handler?.invoke()
        return handler != null
    }

    private fun handleNameEditorAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            binding.probeGoalEdit.requestFocus()
            return true
        }
        return false
    }

    init {
        binding =
            ProbeSettingsItemBinding.inflate(LayoutInflater.from(context), this@ProbeSettingsItem, true)
        initialize()

    }

    private fun initialize() {
        if (isNightMode()) {
            binding.probeItemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryTextColor))
        }

        redBackground = ContextCompat.getColor(context, R.color.accent)
        grayBackground = ContextCompat.getColor(context, R.color.background)

        binding.probeNameEdit.setOnEditorActionListener(editorAction)
        binding.probeGoalEdit.setOnEditorActionListener(editorAction)


    }

    /**
     * Runs on each attach, and both chains are tied to removed. textChanges emits the current text
     * first, and setText calls from update and updateActive also pass through here and reach the
     * listener. Debounce delivers on a background scheduler, so the chains switch back to the main
     * thread.
     */
    private fun listenForTextChanges() {
        binding.probeNameEdit.textChanges()
            .debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                probeName = it.toString()
                listener?.onProbeChanged(probeNumber, probeName, probeGoal)
            }.addTo(removed)

        binding.probeGoalEdit.textChanges()
            .debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                try {
                    // NumberFormat parses a leading number in the default locale and toInt
                    // truncates, so "72.9" gives 72; text with no leading number throws, and the
                    // emission is dropped with the previous goal kept.
                    probeGoal = numberFormat.parse(it.toString())?.toInt() ?: 0
                } catch (e: ParseException) {
                    return@subscribe
                }
                // The goal is reported in Fahrenheit
                if (celsius) probeGoal = convertCelsiusToFahrenheit(probeGoal)
                listener?.onProbeChanged(probeNumber, probeName, probeGoal)
            }.addTo(removed)
    }

    private fun updateActive() {
        if (!active) {
            probeGoal = -1
            binding.probeNameEdit.setText(R.string.inactive)
            binding.probeGoalEdit.setText(R.string.tempNullOrInactive)
            binding.probeNameEdit.isEnabled = false
            binding.probeGoalEdit.isEnabled = false
        } else {
            binding.probeNameEdit.isEnabled = true
            binding.probeGoalEdit.isEnabled = true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        listenForTextChanges()
    }

    fun setProbeListener(probeListener: ProbeSettingListener) {
        listener = probeListener
    }

    fun update(probe: ProbeData, useCelsius: Boolean) {
        // Skips the work when equal probe data arrives again in the same unit, so field text is
        // not reset.
        if (probe == this.probe && celsius == useCelsius) return

        this.probe = probe
        // A zero temperature marks the probe inactive; returning early leaves celsius unchanged,
        // so a unit switch made while inactive is still detected on the next active update.
        active = probe.temp != 0.toShort()
        if (!active) return

        val unitChanged = celsius != useCelsius
        celsius = useCelsius
        // A focused field is left alone so an incoming update cannot overwrite what the user is
        // typing.
        if (probeName != probe.name && !binding.probeNameEdit.isFocused) {
            probeName = probe.name
            binding.probeNameEdit.setText(probe.name)
        }
        // probe.goal is compared with the stored Fahrenheit goal, so the field is rewritten when
        // the value differs or the unit flipped, even if the goal itself is unchanged.
        if ((probeGoal != probe.goal.toInt() || unitChanged) && !binding.probeGoalEdit.isFocused) {
            celsius = useCelsius
            probeGoal = probe.goal.toInt()
            val tmp = if (celsius) celsiusString(probeGoal) else probe.goal.toString()
            binding.probeGoalEdit.setText(tmp)
        }


    }

    var onDoneAction: (() -> Unit)? = null
    var onGoalNextAction: (() -> Unit)? = null

    interface ProbeSettingListener {
        fun onProbeChanged(probeNumber: Int, name: String, goal: Int)
    }
}
