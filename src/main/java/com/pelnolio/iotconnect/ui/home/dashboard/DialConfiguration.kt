/*
 * Holds the colors, range sources, step size and listener for one grill dial and applies them to
 * an inflated DialBinding. initDial sets the dial's track paints, temperature flag, listener,
 * increment and unit symbol, then subscribes to two Single sources whose results set the dial
 * range and special values when they arrive. initDialHandle builds the dial's handle from two
 * fill-and-stroke paints. The two methods set separate dial properties, and the generators shown
 * call them in either order.
 */
package com.pelnolio.iotconnect.ui.home.dashboard

import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.GrillDial
import com.pelnolio.iotconnect.GrillDialHandle
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.DialBinding
import com.pelnolio.iotconnect.utilities.removed
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo

/**
 * The color fields are resource ids resolved with ContextCompat against the binding's context, and
 * each initDial call subscribes to both Single sources again.
 */
data class DialConfiguration(
    private val innerDialColor: Int,
    private val dialBorderColor: Int,
    private val trackFillRes: Int,
    private val trackBackgroundRes: Int,
    private val dialRange: Single<IntRange>,
    private val specialValues: Single<List<Pair<IntRange, String>>>,
    private val dialIncrements: Int,
    private val isTemperatureDial: Boolean,
    private val dialListener: GrillDial.Listener
) {
    fun initDial(dialBinding: DialBinding) {
        // Both track paints are anti-aliased strokes as wide as the dial's sliderWidth at this
        // moment, and they differ only in color.
        val trackFillPaint = Paint().apply {
            this.style = Paint.Style.STROKE
            strokeWidth = dialBinding.grillDial.sliderWidth
            flags = Paint.ANTI_ALIAS_FLAG
            color = ContextCompat.getColor(dialBinding.root.context, trackFillRes)
        }

        val trackBackgroundPaint = Paint().apply {
            this.style = Paint.Style.STROKE
            strokeWidth = dialBinding.grillDial.sliderWidth
            flags = Paint.ANTI_ALIAS_FLAG
            color = ContextCompat.getColor(dialBinding.root.context, trackBackgroundRes)
        }

        dialBinding.grillDial.setTemperatureDial(isTemperatureDial)
        dialBinding.grillDial.trackFillPaint = trackFillPaint
        dialBinding.grillDial.trackBackgroundPaint = trackBackgroundPaint
        dialBinding.grillDial.setListener(dialListener)
        dialBinding.grillDial.incrementValue = dialIncrements
        // The unit symbol comes from the app-wide setting, and TemperatureDialVG overwrites it
        // with each device state.
        dialBinding.grillDial.setTopText(
            if (ApplicationSettings.isCelsius) R.string.celsius_symbol else R.string.fahrenheit_symbol
        )

        // Subscriptions are disposed when the dial view is removed
        dialRange.doOnSuccess { dialBinding.grillDial.dialRange = it }
            .subscribe().addTo(dialBinding.removed)

        specialValues.doOnSuccess {
            dialBinding.grillDial.pelletGrillValues = it
        }
            .subscribe().addTo(dialBinding.removed)

    }

    fun initDialHandle(dialBinding: DialBinding) {
        val dialHandle = GrillDialHandle(
            innerPaint = Paint().apply {
                this.color = ContextCompat.getColor(dialBinding.root.context, innerDialColor)
                // The stroke is two pixels per density unit, so a screen of density 2.0 gets 4 px.
                this.strokeWidth = dialBinding.root.context.resources.displayMetrics.density * 2f
                this.style = Paint.Style.FILL_AND_STROKE
            },
            outerPaint = Paint().apply {
                this.color =
                    ContextCompat.getColor(dialBinding.root.context, dialBorderColor)
                this.strokeWidth = dialBinding.root.context.resources.displayMetrics.density * 2f
                this.style = Paint.Style.FILL_AND_STROKE
            },
            touchTargetSize = 66f
        )
        dialBinding.grillDial.handle = dialHandle
    }

}
