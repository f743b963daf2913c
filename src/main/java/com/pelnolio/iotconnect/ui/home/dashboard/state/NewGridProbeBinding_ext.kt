/*
 * Exposes the probe grid cell's palette as extension properties on its view binding, so callers
 * can pick a color by probe state without handling a Context themselves. Every property resolves a
 * color resource through ContextCompat.getColor against the binding root's context on each read,
 * so nothing is cached. The properties come in Normal, Warning and Over triples for each visual
 * element of the cell.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.state

import androidx.core.content.ContextCompat
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.NewGridProbeBinding

/**
 * Card background for the three states; callers pick one variant per state together with the
 * matching border, footer and text variants below.
 */
val NewGridProbeBinding.backgroundNormal: Int
    get() = ContextCompat.getColor(root.context, R.color.probeNormalBackground)

val NewGridProbeBinding.backgroundWarning: Int
    get() = ContextCompat.getColor(root.context, R.color.probeWarningBackground)

val NewGridProbeBinding.backgroundOver: Int
    get() = ContextCompat.getColor(root.context, R.color.probeOverBackground)

/**
 * Border colors; the normal variant reads the unsuffixed probeBorderColor resource rather than a
 * Normal-named one.
 */
val NewGridProbeBinding.borderColorNormal: Int
    get() = ContextCompat.getColor(root.context, R.color.probeBorderColor)

val NewGridProbeBinding.borderColorWarning: Int
    get() = ContextCompat.getColor(root.context, R.color.probeBorderWarningColor)

val NewGridProbeBinding.borderColorOver: Int
    get() = ContextCompat.getColor(root.context, R.color.probeBorderOverColor)

/**
 * Footer strip background and, further down, footer text colors, again one per state.
 */
val NewGridProbeBinding.footerBackgroundNormal: Int
    get() = ContextCompat.getColor(root.context, R.color.probeNormalFooterBackground)

val NewGridProbeBinding.footerBackgroundWarning: Int
    get() = ContextCompat.getColor(root.context, R.color.probeWarningFooterBackground)

val NewGridProbeBinding.footerBackgroundOver: Int
    get() = ContextCompat.getColor(root.context, R.color.probeOverFooterBackground)

val NewGridProbeBinding.footerTextNormal: Int
    get() = ContextCompat.getColor(root.context, R.color.probeNormalFooterText)

val NewGridProbeBinding.footerTextWarning: Int
    get() = ContextCompat.getColor(root.context, R.color.probeWarningFooterText)

val NewGridProbeBinding.footerTextOver: Int
    get() = ContextCompat.getColor(root.context, R.color.probeOverFooterText)

/**
 * Colors for the probe's number text, followed by the general text colors.
 */
val NewGridProbeBinding.numberTextNormal: Int
    get() = ContextCompat.getColor(root.context, R.color.probeNormalNumberText)

val NewGridProbeBinding.numberTextWarning: Int
    get() = ContextCompat.getColor(root.context, R.color.probeWarningNumberText)

val NewGridProbeBinding.numberTextOver: Int
    get() = ContextCompat.getColor(root.context, R.color.probeOverNumberText)

val NewGridProbeBinding.textNormal: Int
    get() = ContextCompat.getColor(root.context, R.color.probeNormalText)

val NewGridProbeBinding.textWarning: Int
    get() = ContextCompat.getColor(root.context, R.color.probeWarningText)

val NewGridProbeBinding.textOver: Int
    get() = ContextCompat.getColor(root.context, R.color.probeOverText)
