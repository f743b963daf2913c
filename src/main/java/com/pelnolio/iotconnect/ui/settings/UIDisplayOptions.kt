/*
 * Shows display settings as two switches, one for Celsius display and one for keeping the phone
 * awake, each read from and written straight to ApplicationSettings. Views are bound in
 * onViewCreated. The switches are set to the stored values before their listeners are attached,
 * and every later change retints the track through updateSwitch and then saves the new value.
 */
package com.pelnolio.iotconnect.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.OutdoorKitchen
import com.pelnolio.iotconnect.databinding.SettingsDisplayOptionsBinding
import com.pelnolio.iotconnect.utilities.baseActivity
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class UIDisplayOptions : Fragment() {

    private lateinit var binding: SettingsDisplayOptionsBinding
    lateinit var kitchen: OutdoorKitchen
    private var snapshotDisposable: Disposable? = null
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Read fresh from ApplicationSettings on each access, so the switches show the stored value
     * each time the view is created.
     */
    private val keepPhoneOn: Boolean
        get() {
            return ApplicationSettings.keepPhoneAwake
        }

    private val isCelsius: Boolean
        get() {
            return ApplicationSettings.isCelsius
        }

    private fun setCelsius(isCelsius: Boolean) {
        ApplicationSettings.isCelsius = isCelsius
    }

    private fun setKeepPhoneOn(isOn: Boolean) {
        ApplicationSettings.keepPhoneAwake = isOn
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.settings_display_options, container, false)
        // kitchen is assigned here from the host activity, so it stays uninitialized until the
        // view has been inflated.
        kitchen = view.baseActivity.kitchen
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        snapshotDisposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = SettingsDisplayOptionsBinding.bind(view)

        binding.backBar.setTitle(R.string.label_display_options)
        binding.displayCelsiusLabel.text =
            getString(R.string.label_display_celsius, getString(R.string.celsius_symbol))
        // Set before the listeners exist, so restoring the stored values does not run the change
        // handlers or write the values back.
        binding.displayCelsius.isChecked = isCelsius
        binding.preventSleep.isChecked = keepPhoneOn

        // Needed because no listener is attached yet when isChecked is restored, so the track
        // would otherwise keep its default tint.
        binding.displayCelsius.updateSwitch()
        binding.preventSleep.updateSwitch()

        binding.displayCelsius.setOnCheckedChangeListener { buttonView, isChecked ->
            (buttonView as SwitchCompat).updateSwitch()
            setCelsius(isChecked)
        }

        binding.preventSleep.setOnCheckedChangeListener { buttonView, isChecked ->
            (buttonView as SwitchCompat).updateSwitch()
            setKeepPhoneOn(isChecked)
        }

    }

    companion object {

    }
}

/**
 * Tints the track with the checked or unchecked colour resource, chosen by the current isChecked
 * and resolved against this switch's context.
 */
internal fun SwitchCompat.updateSwitch() {
    val id =
        if (isChecked) R.color.checkboxTrackColorChecked
        else R.color.checkboxTrackColorUnChecked
    trackDrawable.setTint(ContextCompat.getColor(context, id))
}
