/*
 * Activity that lists the kitchen's grills and lets the user pick one while entering network
 * credentials. The adapter starts from the kitchen's current list, and retrieveGrills replaces it
 * with the fetched list once that request succeeds. Tapping a row stores that grill in selected
 * and shows its name in the selectedGrill field. The fetch subscription ends when the content view
 * is removed.
 */
package com.pelnolio.iotconnect

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnolio.Grill
import com.pelnolio.iotconnect.appstate.IotGrill
import com.pelnolio.iotconnect.appstate.OutdoorKitchen
import com.pelnolio.iotconnect.databinding.ActivitySetupWifiBinding
import com.lightningkite.rx.android.removed
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

class SetupWifiActivity : BaseActivity() {

    private lateinit var binding: ActivitySetupWifiBinding
    private var selected: Grill? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup_wifi)
        // Binds to the first child of the content frame, which is the root inflated by
        // setContentView.
        binding = ActivitySetupWifiBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        binding.ssidField.setText("ExampleNetwork")
        binding.passwordField.setText("WIFI_PASSWORD_PLACEHOLDER")
        binding.deviceList.layoutManager = LinearLayoutManager(this)
        binding.deviceList.adapter = Adapter(kitchen) {
            selected = it
            binding.selectedGrill.text = selected?.name ?: ""
        }

        val root = findViewById<View>(android.R.id.content)
        kitchen.retrieveGrills(false).subscribeBy(
            onError = {
            },
            onSuccess = {
                (binding.deviceList.adapter as Adapter).updateList(it)
            }
        ).addTo(root.removed)

        binding.submit.setOnClickListener { }
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Keeps its own mutable copy of IotGrill entries and reports the inner Grill of a tapped row
     * to onItemSelected.
     */
    class Adapter(
        kitchen: OutdoorKitchen,
        private val onItemSelected: (Grill) -> Unit
    ) : RecyclerView.Adapter<VH>() {
        private val grills: MutableList<IotGrill> = kitchen.currentList().toMutableList()

        @SuppressLint("NotifyDataSetChanged")
        fun updateList(list: List<IotGrill>) {
            grills.clear()
            grills.addAll(list)
            notifyDataSetChanged()
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = VH(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        )

        override fun getItemCount(): Int = grills.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val v = holder.itemView as TextView
            v.text = grills[position].grill.name
            // The listener reads grills at the bound position when tapped, not a grill captured at
            // bind time.
            v.setOnClickListener { onItemSelected.invoke(grills[position].grill) }
        }

    }
}
