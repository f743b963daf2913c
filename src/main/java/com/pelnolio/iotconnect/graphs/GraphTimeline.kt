/*
 * A custom view for a graph's time axis that keeps its text paint's size and color from resources.
 * graphState must be assigned before drawing, because reading the unset lateinit property throws.
 */
package com.pelnolio.iotconnect.graphs

import android.content.Context
import android.graphics.Canvas
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.utilities.colorFromResource
import java.text.SimpleDateFormat
import java.util.Locale

class GraphTimeline : View {

    lateinit var graphState: GraphState

    private val fifteenMinuteFormat = SimpleDateFormat("h:mma", Locale.getDefault())
    private val hourFormat = SimpleDateFormat("ha", Locale.getDefault())

    /**
     * The setter pushes the new size into textPaint, building the lazy paint first if needed.
     */
    var timelineTextSize = resources.getDimension(R.dimen.graphFontSize)
        set(value) {
            field = value
            textPaint.textSize = value
        }

    private val dateFormat: SimpleDateFormat
        get() {
            graphState
            throw NullPointerException()
        }

    /**
     * Computed once on first use as half the height plus half the text size, e.g. height 60 and
     * size 20 give 40; later changes are not picked up.
     */
    private val textY by lazy { height / 2 + (timelineTextSize / 2).toInt() }

    internal val foregroundColor by lazy { colorFromResource( R.color.primaryTextColor) }

    private val textPaint by lazy {
        TextPaint().also { p ->
            with(p) {
                textSize = timelineTextSize
                color = foregroundColor
            }
        }
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    private fun drawTimeline(safeCanvas: Canvas) {
        safeCanvas.save()
        graphState
        throw NullPointerException()
    }

    /**
     * Draws only when the framework passes a non-null canvas.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let(::drawTimeline)
    }
}
