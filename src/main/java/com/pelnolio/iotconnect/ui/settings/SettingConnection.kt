/*
 * Displays the Wi-Fi network the selected grill is connected to and offers a way to change it.
 * onViewCreated binds the views and wires both network views to navigation. onResume re-reads the
 * SSID every time the screen becomes visible. Both tap targets open the global Wi-Fi setup
 * destination in its settings mode.
 */
package com.pelnolio.iotconnect.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.OutdoorKitchen
import com.pelnolio.iotconnect.databinding.SettingsConnectionBinding
import com.pelnolio.iotconnect.ui.connection.GrillConnectionFragment
import com.pelnolio.iotconnect.utilities.baseActivity
import com.lightningkite.rx.android.removed
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

class SettingConnection : Fragment() {

    /**
     * Captured from the hosting activity in onCreateView; onResume reads the kitchen from the
     * activity directly instead.
     */
    private var kitchen: OutdoorKitchen? = null

    /**
     * Assigned in onViewCreated, which runs before onResume, so the read in onResume finds it set.
     */
    private lateinit var binding: SettingsConnectionBinding

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.settings_connection, container, false)

        kitchen = v.baseActivity.kitchen
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = SettingsConnectionBinding.bind(view)
        binding.backBar.setTitle(R.string.label_connection)
        // One shared listener, so tapping either the current network name or the change button
        // navigates the same way.
        val clickListener: (View) -> Unit = { goToConnectGrillWifi(it) }
        binding.changeNetwork.setOnClickListener(clickListener)
        binding.currentNetwork.setOnClickListener(clickListener)
    }

    override fun onResume() {
        super.onResume()

        // Without a view there is nowhere to show the result or attach the subscription.
        val v = view ?: return

        binding.currentNetwork.text = resources.getString(R.string.retrieving_connected_network)
        // Uses the first selected remote only and reads its wifiSsid. Errors are swallowed by
        // subscribe({}, {}), which leaves the "retrieving" text in place.
        v.baseActivity.kitchen.selectedRemote.take(1).singleOrError()
            .flatMap { grill -> grill.wifiSsid.read }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // An empty SSID is shown as the not-connected label, not as a blank field.
                binding.currentNetwork.text =
                    if (it.isNotEmpty()) it else resources.getString(R.string.label_grill_not_connected_to_network)
            }
            .subscribe({}, {}).addTo(v.removed)

    }

    /**
     * Builds arguments that open the setup flow at GRILL_WIFI_SETTINGS with is_settings set to
     * true. The nav controller is found from the tapped view, with no nav options or extras.
     */
    private fun goToConnectGrillWifi(view: View) {
        val bundle = Bundle()
        bundle.putSerializable(
            "starting_view", GrillConnectionFragment.StartingView.GRILL_WIFI_SETTINGS
        )
        bundle.putBoolean("is_settings", true)
        view.findNavController().navigate(
            R.id.actionGlobalSetupWifi,
            bundle,
            null,
            null
        )
    }
}
