/*
 * Builds a red overlay dialog from a layout and fills its texts from string resources. Taps are
 * wired so that the action button runs the callback and then dismisses from the shared stack, and
 * the close button dismisses. Tapping the backdrop dismisses only when cancelable.
 */
package com.pelnolio.iotconnect.dialogs

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.DialogRedOverlayBinding
import com.pelnolio.iotconnect.utilities.setTextResource
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.dismiss

class RedOverlayVG(
    private val stack: ValueSubject<List<ViewGenerator>>,
    override val id: Int,
    @StringRes private val titleRes: Int,
    @StringRes private val titleTwoRes: Int,
    @StringRes private val messageRes: Int,
    private val singleButton: Boolean,
    private val cancelable: Boolean,
    @StringRes private val actionRes: Int?,
    private val action: () -> Unit
) : DialogVG() {

  /**
   * The layout is inflated with no parent, so its root layout params from XML are not applied, and
   * the lint warning for that is suppressed.
   */
  @SuppressLint("InflateParams")
  override fun generate(dependency: ActivityAccess): View = LayoutInflater.from(dependency.context)
      .inflate(R.layout.dialog_red_overlay, null, false).apply {
        // Because the root has a listener, a backdrop tap on a non-cancelable dialog is consumed
        // and does nothing.
        setOnClickListener { if (cancelable) stack.dismiss() }
        val binding = DialogRedOverlayBinding.bind(this)
        binding.titleOne.setTextResource(titleRes)
        binding.titleTwo.setTextResource(titleTwoRes)
        binding.dialogMessage.setTextResource(messageRes)
        // If actionRes is null, the button label falls back to label_ok.
        binding.dialogAction.text = resources.getString(actionRes ?: R.string.label_ok)
        binding.dialogAction.setOnClickListener {
          // The callback runs before dismiss, while this dialog is still on the stack.
          action()
          stack.dismiss()
        }
        binding.close.setOnClickListener { stack.dismiss() }
        if (singleButton) {
          // Hiding close leaves the action button as the only button.
          binding.close.visibility = View.GONE
        }
      }
}
