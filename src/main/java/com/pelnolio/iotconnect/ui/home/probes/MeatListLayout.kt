/*
 * Shows the MeatAssistant's meat types as a horizontal row of icon-and-name items and colours the
 * selected one. Setting meatAssistant rebuilds the row, with one child per entry of meatList, in
 * list order. A tap sends that meat to the assistant as the chosen info. The row is then
 * recoloured from the assistant's result, so the highlight follows the selection the assistant
 * stores rather than the tap itself.
 */
package com.pelnolio.iotconnect.ui.home.probes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.data.MeatAssistant
import com.pelnolio.iotconnect.data.MeatInfo
import com.pelnolio.iotconnect.databinding.ItemMeatTypeBinding
import com.pelnolio.iotconnect.utilities.setTextResource

class MeatListLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Created on first use from the application context and reused on later rebuilds.
     */
    private var inflater: LayoutInflater? = null

    init {
        orientation = HORIZONTAL
    }

    /**
     * Every assignment, including null, rebuilds the row. Null leaves it empty.
     */
    var meatAssistant: MeatAssistant? = null
        set(value) {
            field = value
            createList()
        }

    private fun createList() {
        // Clears the old children, so reassigning the assistant does not stack duplicate items.
        removeAllViews()
        if (inflater == null) {
            inflater = LayoutInflater.from(context.applicationContext)
        }
        meatAssistant?.meatList?.forEach { meat ->
            inflater?.inflate(R.layout.item_meat_type, this, false)?.let { meatTypeView ->
                meatTypeView.setOnClickListener { view ->
                    onMeatTypeClicked(this, meat, meatTypeView)
                }
                update(
                    meatTypeView,
                    meat,
                    meatAssistant?.result?.meatInfo == meat,
                )
                addView(meatTypeView)
            }
        }
    }

    private fun onMeatTypeClicked(
        list: MeatListLayout,
        meat: MeatInfo,
        view: View
    ) {
        // The assistant decides the selection, and updateItemViews reads it back through
        // result.meatInfo.
        list.meatAssistant?.selectInfo(meat)
        updateItemViews()
    }

    /**
     * Binds icon and name, then applies one colour to both the icon tint and the text: the
     * selected colour or the normal type colour.
     */
    fun update(itemView: View, item: MeatInfo, isSelected: Boolean) {
        val binding = ItemMeatTypeBinding.bind(itemView)
        binding.icon.setImageResource(item.iconResource)
        binding.name.setTextResource(item.nameResource)
        val iconColorResource = if (isSelected) {
            R.color.meatSelectedColor
        } else {
            R.color.meatTypeColor
        }
        val context = itemView.context
        val iconColor = context.getColor(iconColorResource)
        binding.icon.drawable.setTint(iconColor)
        binding.name.setTextColor(iconColor)
    }

    fun updateItemViews() {
        val selectedMeatInfo = meatAssistant?.result?.meatInfo
        // indexOf gives -1 when there is no result or the meat is not in the list, so no item gets
        // highlighted.
        val meatIndex = meatAssistant?.meatList?.indexOf(selectedMeatInfo) ?: -1
        meatAssistant?.let { meatAssistant ->
            meatAssistant.meatList?.let { meatList ->
                for (i in meatList.indices) {
                    val meat = meatAssistant.meatList!![i]
                    val selected = i == meatIndex
                    // This relies on createList having added exactly one child per meatList entry,
                    // in the same order.
                    val typeView = getChildAt(i)
                    update(typeView, meat, selected)
                }
            }
        }
    }
}
