/*
 * Shows a bottom sheet dialog whose titles, message and two buttons take their text from resource
 * ids in public fields. onCreateView reads those fields once, so callers must set them and the
 * listener before the sheet is shown. Either button first dismisses the dialog and then reports
 * BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener. The third button acts as the positive choice
 * and the second as the negative.
 */
package com.pelnolio.iotconnect.ui.home

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.MainDashboardBottomSheetBinding
import com.pelnolio.iotconnect.utilities.setTextResource
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PelnoLioBottomSheetFragment : BottomSheetDialogFragment() {

  private lateinit var binding: MainDashboardBottomSheetBinding
  var smallTitle: Int = 0
  var largeTitle: Int = 0
  var messageRes: Int = 0
  var positiveRes: Int = 0
  var negativeRes: Int = 0
  /**
   * When null, a button tap only dismisses the sheet.
   */
  private var dialogListener: DialogInterface.OnClickListener? = null

  fun setDialogListener(listener: DialogInterface.OnClickListener?) {
    dialogListener = listener
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view: View = inflater.inflate(R.layout.main_dashboard_bottom_sheet, container, false)
    binding = MainDashboardBottomSheetBinding.bind(view)

    binding.smallTitle.setTextResource(smallTitle)
    binding.largeTitle.setTextResource(largeTitle)
    binding.messageText.setTextResource(messageRes)
    binding.thirdButton.setTextResource(positiveRes)
    binding.secondButton.setTextResource(negativeRes)

    binding.thirdButton.setOnClickListener {
      // Dismissal comes first, so the listener already sees a dismissed dialog and cannot leave
      // the sheet open.
      dialog?.dismiss()
      dialogListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
    }
    binding.secondButton.setOnClickListener {
      dialog?.dismiss()
      dialogListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
    }

    return view
  }

  companion object
}
