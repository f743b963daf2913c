package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.databinding.NewGridProbeBinding
import com.pelnolio.iotconnect.ui.home.dashboard.state.backgroundNormal
import com.pelnolio.iotconnect.ui.home.dashboard.state.backgroundOver
import com.pelnolio.iotconnect.ui.home.dashboard.state.backgroundWarning
import com.pelnolio.iotconnect.ui.home.dashboard.state.borderColorNormal
import com.pelnolio.iotconnect.ui.home.dashboard.state.borderColorOver
import com.pelnolio.iotconnect.ui.home.dashboard.state.borderColorWarning
import com.pelnolio.iotconnect.ui.home.dashboard.state.footerBackgroundNormal
import com.pelnolio.iotconnect.ui.home.dashboard.state.footerBackgroundOver
import com.pelnolio.iotconnect.ui.home.dashboard.state.footerBackgroundWarning
import com.pelnolio.iotconnect.ui.home.dashboard.state.footerTextNormal
import com.pelnolio.iotconnect.ui.home.dashboard.state.footerTextOver
import com.pelnolio.iotconnect.ui.home.dashboard.state.footerTextWarning
import com.pelnolio.iotconnect.ui.home.dashboard.state.numberTextNormal
import com.pelnolio.iotconnect.ui.home.dashboard.state.numberTextOver
import com.pelnolio.iotconnect.ui.home.dashboard.state.numberTextWarning
import com.pelnolio.iotconnect.ui.home.dashboard.state.textNormal
import com.pelnolio.iotconnect.ui.home.dashboard.state.textOver
import com.pelnolio.iotconnect.ui.home.dashboard.state.textWarning

/**
 * Applies the normal colour set; each status function must set the same nine views so switching
 * status leaves no stale colour behind.
 */
fun NewGridProbeBinding.normalStatus() {
    probeTemp.setTextColor(textNormal)
    probeGoal.setTextColor(textNormal)
    probeNumberText.setTextColor(numberTextNormal)
    // The divider takes the number text colour, not a background colour, in every status.
    gridProbeDivider.setBackgroundColor(numberTextNormal)
    gridProbeMain.setBackgroundColor(backgroundNormal)
    probeFooter.setBackgroundColor(footerBackgroundNormal)
    probeName.setTextColor(footerTextNormal)
    // Tints the drawable itself, so anything else sharing that drawable instance is tinted too.
    lockIcon.drawable.setTint(numberTextNormal)
    gridProbeBorder.setBackgroundColor(borderColorNormal)
}

/**
 * Warning colour set, covering the same views as normalStatus.
 */
fun NewGridProbeBinding.warningStatus() {
    probeTemp.setTextColor(textWarning)
    probeGoal.setTextColor(textWarning)
    probeNumberText.setTextColor(numberTextWarning)
    gridProbeDivider.setBackgroundColor(numberTextWarning)
    gridProbeMain.setBackgroundColor(backgroundWarning)
    probeFooter.setBackgroundColor(footerBackgroundWarning)
    probeName.setTextColor(footerTextWarning)
    lockIcon.drawable.setTint(numberTextWarning)
    gridProbeBorder.setBackgroundColor(borderColorWarning)
}

/**
 * Over-temperature colour set, covering the same views as normalStatus.
 */
fun NewGridProbeBinding.overTempStatus() {
    probeTemp.setTextColor(textOver)
    probeGoal.setTextColor(textOver)
    probeNumberText.setTextColor(numberTextOver)
    gridProbeDivider.setBackgroundColor(numberTextOver)
    gridProbeMain.setBackgroundColor(backgroundOver)
    probeFooter.setBackgroundColor(footerBackgroundOver)
    probeName.setTextColor(footerTextOver)
    lockIcon.drawable.setTint(numberTextOver)
    gridProbeBorder.setBackgroundColor(borderColorOver)
}

/**
 * Shows the lock icon at alpha 1 when locked and hides it at alpha 0 otherwise, whether or not it
 * animates.
 */
fun NewGridProbeBinding.updateLocked(animate: Boolean, isLocked: Boolean) {
    val lockAlpha = when {
        animate && isLocked -> 1f
        animate && !isLocked -> 0f
        !animate && isLocked -> 1f
        else -> 0f
    }
    // Animating fades from the current alpha; otherwise the alpha is set at once.
    if (animate) {
        lockIcon.animate().alpha(lockAlpha).start()
    } else {
        lockIcon.alpha = lockAlpha
    }
}
