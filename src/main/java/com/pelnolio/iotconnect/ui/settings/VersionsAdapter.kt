/*
 * Lists the firmware files available for one device, either the ESP side or the MCU entry keyed by
 * model, and asks for confirmation before passing the chosen file name to itemSelected.
 * setFirmware and setShowArchive store their inputs and rebuild the list through getInfo. The
 * result is assigned to firmwareInfo, which makes the RecyclerView redraw. The archive flag
 * decides whether entries whose file name contains "archive", in any case, are shown or hidden.
 */
package com.pelnolio.iotconnect.ui.settings

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelnolio.FirmwareInfo
import com.pelnolio.Firmwares
import com.pelnolio.iotconnect.R

@SuppressLint("NotifyDataSetChanged")
class VersionsAdapter(
    private val model: String,
    private val isEsp: Boolean,
    private val itemSelected: (String) -> Unit,
) : RecyclerView.Adapter<VersionsVH>() {

    private var firmware: Firmwares? = null

    /**
     * Every assignment refreshes all rows through notifyDataSetChanged, so callers only need to
     * replace the list.
     */
    private var firmwareInfo = listOf<FirmwareInfo>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var showArchive = false

    override fun getItemCount(): Int = firmwareInfo.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VersionsVH {
        // The text colour is set once per inflated row rather than on each bind.
        val textColor = ContextCompat.getColor(parent.context, R.color.textOnSecondary)
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.simple_list_item,
            parent,
            false
        )
        itemView.findViewById<TextView>(R.id.versionText).setTextColor(textColor)
        return VersionsVH(itemView)
    }

    override fun onBindViewHolder(holder: VersionsVH, position: Int) {
        val firmwareInfo = firmwareInfo[position]
        holder.update(firmwareInfo)
        // The listener is built on each bind so the OK button captures this row's entry, while
        // Cancel only closes the dialog.
        val dialogListener = DialogInterface.OnClickListener { di, i ->
            di.dismiss()
            when (i) {
                DialogInterface.BUTTON_POSITIVE -> {
                    itemSelected(firmwareInfo.file)
                }
                DialogInterface.BUTTON_NEGATIVE -> {}
            }
        }
        holder.itemView.setOnClickListener { view ->
            val message = "Set ${if (isEsp) "ESP" else "MCU"} firmware to ${firmwareInfo.file}"
            AlertDialog.Builder(holder.itemView.context, R.style.PelnoLioTheme_Dialog)
                .setMessage(message)
                .setPositiveButton(R.string.label_ok, dialogListener)
                .setNegativeButton(R.string.label_cancel, dialogListener)
                .create()
                .show()
        }
    }

    fun setFirmware(value: Firmwares?) {
        firmware = value
        value?.let {
            // A null value stores no firmware and leaves the current rows as they are.
            firmwareInfo = getInfo()
        }
    }

    fun setShowArchive(value: Boolean) {
        showArchive = value
        firmwareInfo = getInfo()
    }

    private fun getInfo(): List<FirmwareInfo> {
        val firmwareFiles = firmware ?: return emptyList()
        val files = if (showArchive) {
            getArchivedInfo()
        }else{
            if (isEsp) {
                firmwareFiles.esp.available.filter { !it.file.lowercase().contains("archive") }
            } else {
                // A model that has no key in stm gives an empty list.
                firmwareFiles.stm[model]?.available?.filter { !it.file.lowercase().contains("archive") }
                    ?: return emptyList()
            }
        }

        return files
    }

    private fun getArchivedInfo(): List<FirmwareInfo> {
        val files = firmware?.let {
            if (isEsp) it.esp.available.filter { info ->
                info.file.lowercase().contains("archive")
            } else it.stm[model]?.available?.filter { info -> info.file.lowercase().contains("archive") }
        } ?: emptyList()
        // Drops entries that are only the folder itself: "Archive/" lowercases and strips to ""
        // and is removed, while "archive/v2.bin" becomes "v2.bin" and stays.
        return files.filter { it.file.lowercase().replace("archive/", "").isNotEmpty() }
    }
}
