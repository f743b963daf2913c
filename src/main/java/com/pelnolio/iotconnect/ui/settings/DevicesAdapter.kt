/*
 * Shows the user's grills in a RecyclerView and reports taps to onEvent as DeviceSelectionEvents.
 * The list changes through updateList, which diffs the new list against the old one. The selected
 * grill's MAC comes from the device state view model's grill stream, and each emission rebinds
 * every row so the mark moves. Taps find their row at click time through onDeviceClick. The grill
 * subscription lives in the removed disposable the caller passes in.
 */
package com.pelnolio.iotconnect.ui.settings

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.appstate.IotGrill
import com.pelnolio.iotconnect.databinding.GrillItemBinding
import com.pelnolio.iotconnect.ui.home.MyGrillCallback
import com.lightningkite.rx.android.visible
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Row of the device list, over the grill_item layout.
 */
class DeviceItemHolder(val binding: GrillItemBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * The user's grills. A tap selects a grill, unless it is Bluetooth-only and out of range; the
 * options button asks before deleting. The selected grill's row is marked.
 */
class DevicesAdapter(
    private val model: DeviceManagementViewModel,
    deviceStateModel: DeviceStateViewModel,
    removed: CompositeDisposable,
    private val onEvent: (DeviceSelectionEvent) -> Unit
) : RecyclerView.Adapter<DeviceItemHolder>() {

    sealed class DeviceSelectionEvent {
        data class DeviceSelected(val deviceInfo: IotGrill) : DeviceSelectionEvent()
        data class DeviceDelete(val deviceInfo: IotGrill) : DeviceSelectionEvent()
        data class DeviceUpdateRequired(val deviceInfo: IotGrill) : DeviceSelectionEvent()
    }

    private var devices = listOf<MyGrill>()
    /**
     * Null when no grill is selected. Rows are marked by comparing their MAC address with this
     * value, not by position.
     */
    private var selectedMac: String? = null

    init {
        // An empty Optional sets this to null, which clears the mark.
        deviceStateModel.grill.subscribe {
            selectedMac = it.orElse(null)?.grill?.macAddress
            notifySelectionChanged()
        }.addTo(removed)
    }

    /**
     * Rebinds every row, because the old and the new selected rows may be anywhere in the list.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun notifySelectionChanged() = notifyDataSetChanged()

    /**
     * devices is replaced before the dispatch, because the row updates it triggers bind against
     * the new list.
     */
    fun updateList(newDevices: List<MyGrill>) {
        val diff = DiffUtil.calculateDiff(MyGrillCallback(devices, newDevices))
        devices = newDevices
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.grill_item, parent, false)
        return DeviceItemHolder(GrillItemBinding.bind(view))
    }

    override fun onBindViewHolder(holder: DeviceItemHolder, position: Int) {
        val device = devices[position]
        holder.binding.apply {
            deviceName.text = device.iotGrill.grill.name
            connected.setText(if (device.isConnected) R.string.label_connected else R.string.label_disconnected)
            bleIcon.setImageResource(
                if (device.isConnected) R.drawable.ic_bluetooth_connected else R.drawable.ic_bluetooth_disconnected
            )
            wifiIcon.visible = !device.iotGrill.bleOnly
            versionWarning.visible = false
            deviceItem.isSelected = device.iotGrill.grill.macAddress == selectedMac
            // The row is looked up when the tap happens rather than captured at bind, so rows
            // moved by a diff still report the right grill.
            root.setOnClickListener { onDeviceClick(holder, this@DevicesAdapter) }
            deviceOptions.optionsButton.setOnClickListener {
                // Deletion is reported only after the user confirms. Cancel does nothing. The
                // dialog uses the grill captured when the row was bound.
                AlertDialog.Builder(root.context)
                    .setTitle(device.iotGrill.grill.name)
                    .setPositiveButton(R.string.delete) { _, _ ->
                        onEvent(DeviceSelectionEvent.DeviceDelete(device.iotGrill))
                    }
                    .setNegativeButton(R.string.label_cancel, null)
                    .show()
            }
        }
    }

    companion object {
        private fun onDeviceClick(holder: DeviceItemHolder, adapter: DevicesAdapter) {
            // The position is NO_POSITION (-1) while the row is being laid out. getOrNull then
            // returns null and the tap is dropped.
            val device = adapter.devices.getOrNull(holder.bindingAdapterPosition) ?: return
            // A grill is refused only when it is Bluetooth-only and disconnected. For example,
            // bleOnly true with isConnected false calls grillUnavailable, while bleOnly false is
            // selected even when disconnected.
            if (device.iotGrill.bleOnly && !device.isConnected) {
                adapter.model.grillUnavailable()
            } else {
                adapter.onEvent(DeviceSelectionEvent.DeviceSelected(device.iotGrill))
            }
        }
    }
}
