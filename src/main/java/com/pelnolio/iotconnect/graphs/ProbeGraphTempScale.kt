/*
 * A custom View that holds the paints and sizes for the temperature scale beside a probe graph. It
 * reads the range, starting temperature and spacing from a shared GraphState. graphState must be
 * assigned before any lazy or range property is read. onDraw only reapplies scaleTextSize to the
 * text paint.
 */
package com.pelnolio.iotconnect.graphs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.utilities.colorFromResource

/**
 * A custom linear view that displays a scale of temperatures to supplement the graph view.
 */
class ProbeGraphTempScale(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * The setter keeps textPaint in sync with this value. Assigning it forces textPaint to be
     * created.
     */
    var scaleTextSize = resources.getDimension(R.dimen.graphFontSize)
        set(value) {
            field = value
            textPaint.textSize = field
        }
    private val eightDp by lazy { graphState.eightDp }

    private val graphRange: IntRange
        get() = graphState.graphRange

    private val startingTemp: Int
        get() = graphState.startingTemp

    private val foregroundColor by lazy { colorFromResource(R.color.primaryTextColor) }
    private val foregroundPaint by lazy { Paint().apply {
        color = foregroundColor
        style = Paint.Style.FILL_AND_STROKE
        strokeWidth = resources.displayMetrics.density
    } }

    private val textPaint by lazy {
        TextPaint().also {
            it.color = foregroundColor
            it.textSize = scaleTextSize
        }
    }

    /**
     * This uses integer division and is computed only once, on first access. For example, a height
     * of 400 px over a range of 0..200 gives 2.
     */
    private val pixelsPerDegree by lazy {
        (height / (graphRange.last - graphRange.first))
    }

    lateinit var graphState: GraphState

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // A null canvas returns early and nothing is drawn.
        canvas ?: return

        textPaint.textSize = scaleTextSize
    }
}
