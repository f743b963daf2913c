/*
 * Holds one firmware row and shows the entry's file name in its versionText view when
 * VersionsAdapter binds it.
 */
package com.pelnolio.iotconnect.ui.settings

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnolio.FirmwareInfo
import com.pelnolio.iotconnect.R

class VersionsVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val text: TextView = itemView.findViewById(R.id.versionText)

    fun update(info: FirmwareInfo) {
        text.text = info.file
    }
}
