/*
 * Lets DiffUtil compare two grill lists: rows match by MAC address, then whole-object equality
 * decides whether a matched row must be rebound.
 */
package com.pelnolio.iotconnect.ui.home

import androidx.recyclerview.widget.DiffUtil
import com.pelnolio.iotconnect.ui.settings.MyGrill

class MyGrillCallback(private val oldList: List<MyGrill>, private val newList: List<MyGrill>) : DiffUtil.Callback() {

  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    // Because identity is the MAC address, a grill whose other fields change counts as updated,
    // not as removed and then inserted.
    return oldList[oldItemPosition].iotGrill.grill.macAddress == newList[newItemPosition].iotGrill.grill.macAddress
  }

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return oldList[oldItemPosition] == newList[newItemPosition]
  }

  override fun getOldListSize(): Int {
    return oldList.size
  }

  override fun getNewListSize(): Int {
    return newList.size
  }

}
