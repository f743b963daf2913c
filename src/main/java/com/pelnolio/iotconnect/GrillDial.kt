/*
 * Custom circular dial that turns touches on its handle into a 0..1 progress and a clockwise arc
 * starting at 12 o'clock. onUserTouch and calculateAngle rotate each touch, take its angle and set
 * currentAngle and progress. updateCenterText then maps progress into dialRange, rounds it down to
 * incrementValue, reports it to the Listener and picks the centre label. Callers set values
 * through setProgressByInteger, which also goes through the progress setter. Geometry is cached
 * lazily from width and height on first use, so the view must be laid out before it is drawn or
 * touched.
 */
package com.pelnolio.iotconnect

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.pelnolio.iotconnect.graphs.TouchPoint
import com.pelnolio.iotconnect.utilities.clamp
import com.pelnolio.iotconnect.utilities.convertFahrenheitToCelsius
import com.pelnolio.iotconnect.utilities.drawTextCentered
import com.pelnolio.iotconnect.utilities.percentOf
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import logging.LoggerHolder

/**
 * Raw pixel radii of the handle's two circles. outerRadius also serves as the handle width that
 * shrinks the dial's square.
 */
internal const val innerRadius : Float = 35f

internal const val outerRadius : Float = 50f

class GrillDial(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * An inactive dial swallows every touch and draws only a full ring in the fill colour, with no
     * handle. The setter skips the redraw when the value is unchanged.
     */
    var isActive: Boolean = false
        set(value) {
            if (isActive == value) {
                return
            }
            field = value
            invalidate()
        }


    private var adjustedHandleAngle: Float = 0f
    private var animator: ValueAnimator? = null

    private var isTemperatureDial = false



    var handle: DialHandle? = null

    var handleHitOnDown = false
    var displayInfo = false


    /**
     * Progress is the fraction 0..1 of a full turn. During a drag, a jump of more than half a turn
     * is treated as crossing 12 o'clock and is pinned to the end the dial was near. From 0.95, a
     * new value of 0.02 becomes 1; from 0.04, a new value of 0.97 becomes 0. Each assignment sets
     * currentAngle and redraws. It also refreshes the centre label without notifying the listener.
     */
    var progress: Float = 0f
        set(newValue) {
            var value = newValue
            if (Math.abs((progress - value)) > 0.5 && userInteracting) {
                if (progress > 0.5f) {
                    value = 1f
                } else {
                    value = 0f
                }
            }
            field = value
            currentAngle = (360 * value)
            updateCenterText(value, false)
            invalidate()
        }

    private var radians: Double = 0.0
    private var changeListener: Listener? = null

    /**
     * Progress maps linearly onto dialRange. pelletGrillValues names sub-ranges, so a raw value of
     * 148 shows FAN rather than a number.
     */
    var dialRange = 145..455
    var pelletGrillValues = listOf(
        145..149 to "FAN",
        150..154 to "LS",
        155..159 to "HS",
        451..455 to "HIGH"
    )

    var incrementValue = 5

    var centerText = ""
        set(value) {
            if (value == "-1") {
                LoggerHolder.log()
            }
            field = value.uppercase()
            invalidate()
        }

    private val textPaint: TextPaint =
        TextPaint().apply {
            color = ContextCompat.getColor(context, R.color.primaryTextColor)
            typeface = ResourcesCompat.getFont(context, R.font.saira_black)
        }

    private val centerTextPaint: TextPaint =
        TextPaint().apply {
            color = ContextCompat.getColor(context, R.color.primaryTextColor)
            typeface = ResourcesCompat.getFont(context, R.font.saira_black)
        }


    /**
     * Multiplier on the bottom label size, driven by updateListener. Once a stop has been
     * requested, the animator is torn down as soon as the scale drops below 1.05.
     */
    private var bottomFontScale = 1f
    private val updateListener: ValueAnimator.AnimatorUpdateListener =
        ValueAnimator.AnimatorUpdateListener {
            bottomFontScale = it.animatedValue as Float
            invalidate()
            if (animationCanceled && bottomFontScale < 1.05f) {
                // We are at the end of the animation and we were told to stop, destroy now
                destroyAnimator()
            }
        }

    private var animationCanceled = false

    private var centerTextColor = R.color.primaryTextColor
    private var subtext = ""
    private var topTextValue = ""

    init {

        if (attrs != null && context != null) {
            context.theme.obtainStyledAttributes(attrs,
                R.styleable.GrillDial, 0, 0)
        }

        initialize()
    }

    fun setSubtitle(res: Int) {
        val text = resources.getString(res)
        setSubtext(text)
    }

    fun setSubtitle(subTitle: String) {
        setSubtext(subTitle)
    }

    /**
     * Scratch buffer reused for every touch, so mapPoints allocates nothing.
     */
    private val touchPoints = FloatArray(2)
    /**
     * Rotates touches 90 degrees about the centre, so that atan2 gives 0 at 12 o'clock and grows
     * clockwise. Like the other lazy geometry, it is fixed on first access and ignores later size
     * changes.
     */
    private val touchMatrix by lazy {
        Matrix().also {
            it.setRotate(90f, centerX, centerY)
        }
    }
    private val circleRadius by lazy { circleRect().width() / 2f }
    private val centerX by lazy { width.toFloat() / 2f }
    private val centerY by lazy { (height.toFloat() / 2f) }
    val sliderWidth: Float = resources.displayMetrics.density * 16f

    private var currentAngle: Float = 0f

    var trackFillPaint: Paint = Paint()
        .apply {
            style = Paint.Style.STROKE
            strokeWidth = sliderWidth
            flags = Paint.ANTI_ALIAS_FLAG
            color = ContextCompat.getColor(context, R.color.accent)
        }

    var trackBackgroundPaint: Paint = Paint()
        .apply {
            style = Paint.Style.STROKE
            strokeWidth = sliderWidth
            flags = Paint.ANTI_ALIAS_FLAG
            color = ContextCompat.getColor(context, R.color.white)
        }


    /**
     * Side of the square: the shorter view edge, less half the stroke and less the handle width. A
     * 400x600 view at density 2 with a 50 px handle gives 400 - 16 - 50 = 334. The handle must be
     * set before first use, or its width counts as 0.
     */
    private val rectSize by lazy {
        val length = if (width < height) width else height
        (length - (sliderWidth / 2)) - (handle?.width?.toFloat() ?: 0f)
    }

    private fun top(): Float = centerY - (rectHeight / 2)

    private fun right(): Float = left() + rectWidth

    private fun left(): Float = centerX - (rectWidth / 2)

    private fun bottom(): Float = top() + rectHeight

    private val rectWidth: Float
        get() = rectSize

    private val rectHeight: Float
        get() = rectSize

    /**
     * Inset by circlePadding on every side. With a rectSize of 334, this rectangle is 294 wide,
     * which gives a circleRadius of 147.
     */
    private fun circleRect(): RectF =
        RectF(left() + circlePadding, top() + circlePadding, right() - circlePadding, bottom() - circlePadding)

    private var handlePoint: PointF = PointF(0f, 0f)

    /**
     * 12 o'clock on the outer square. getHandleY adds circlePadding to this point to reach the top
     * of the drawn circle.
     */
    private val startingHandlePoint by lazy {
        PointF(centerX, top())
    }

    private var touchPoint: TouchPoint = TouchPoint(0f, 0f)

    private fun getPossibleAngles() = 0..360

    private val backgroundColor = ContextCompat.getColor(context, R.color.background)

    private val circlePadding = 20f

    /**
     * The top and bottom labels share textPaint, so the size must be set immediately before each
     * draw that uses it.
     */
    private fun getPaintForFontSize(size: Float): TextPaint {
        textPaint.textSize = size
        return textPaint
    }

    private fun getCenterPaint(fontSize: Float): TextPaint {
        centerTextPaint.textSize = fontSize
        return centerTextPaint
    }

    private fun setTopTextValue(value: String) {
        topTextValue = value.uppercase()
        invalidate()
    }

    private fun setSubtext(value: String) {
        subtext = value.uppercase()
        invalidate()
    }



    /**
     * Subtracts 90 and wraps, converting the clockwise-from-top currentAngle into the standard
     * angle measured from 3 o'clock. An angle of 90 becomes 0, giving (centerX + circleRadius,
     * centerY); 180 becomes 90, the bottom of the circle. Both 0 and 360 use the starting point.
     */
    private fun getHandleX(): Float {
             if (currentAngle == 360f  || currentAngle == 0f) {
                return startingHandlePoint.x
            } else {
        adjustedHandleAngle = currentAngle-90
        if (adjustedHandleAngle < 0f) {
            adjustedHandleAngle = 360 + adjustedHandleAngle
        }
           radians = adjustedHandleAngle * Math.PI / 180
 return circleRadius * cos(
                radians
            ).toFloat() + centerX
            }
        }

    private fun getHandleY(): Float {

        if (currentAngle == 360f || currentAngle == 0f) {
            return  startingHandlePoint.y + circlePadding
        } else {
            adjustedHandleAngle = currentAngle-90
            if (adjustedHandleAngle < 0f) {
                adjustedHandleAngle = 360 + adjustedHandleAngle
            }
            radians = adjustedHandleAngle * Math.PI / 180
            return circleRadius * sin(radians).toFloat() + centerY
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initialize() {
        // connect listeners
        isFocusable = true
        isClickable = true
        // Each event updates progress, and only DOWN, MOVE and UP also push the rounded value to
        // the listener. Returning false lets the view's own touch handling run afterwards.
        setOnTouchListener { _, motionEvent ->
            if (!isActive) {
                //Consume touch events when dial is set inactive
                return@setOnTouchListener true
            }
            progress = this.onUserTouch(motionEvent)
            if (motionEvent.action == MotionEvent.ACTION_DOWN ||
                    motionEvent.action == MotionEvent.ACTION_MOVE ||
                    motionEvent.action == MotionEvent.ACTION_UP) {
                updateCenterText(progress, true)
            }
            return@setOnTouchListener false
        }
    }

    private var userInteracting = false

    /**
     * Events are ignored unless a drag is under way or the point lies inside the handle's hit
     * area, which uses the position from the last draw. DOWN starts the drag and UP ends it, so
     * between them the finger may leave the handle.
     */
    private fun onUserTouch(event: MotionEvent?): Float {
        if (event == null) {
            return progress
        }
        val point = PointF(event.x, event.y)
        if (!userInteracting && handle?.contains(point) != true) {
            return progress
        }

        if (event.action == MotionEvent.ACTION_DOWN) {
            userInteracting = true
        } else if (event.action == MotionEvent.ACTION_UP) {
            userInteracting = false
        }
        return calculateAngle(centerX, centerY, TouchPoint(event.x, event.y))
    }

    private fun calculateAngle(centerX: Float, centerY: Float, touchPoint: TouchPoint?): Float {
        touchPoints[0] = touchPoint!!.x
        touchPoints[1] = touchPoint.y
        this.touchPoint = touchPoint
        touchMatrix.mapPoints(touchPoints)
        val x = touchPoints[0]
        val y = touchPoints[1]
        // After the rotation, a touch straight above the centre gives 0 degrees, right gives 90,
        // below gives 180, and left gives -90, which wraps to 270.
        val rad = atan2((y - centerY).toDouble(), (x - centerX).toDouble())
        var degrees = rad * 180.0 / Math.PI
        degrees = if (degrees < 0) 360 + degrees else degrees
        val angle = degrees.toFloat()

                // We are trying to go past 360
        if (currentAngle >= 360f && angle <= 330f) {
            LoggerHolder.log()
            progress = percentOf(getPossibleAngles(), currentAngle.toInt())
        } else // We are trying to go below 0
        if (currentAngle <= 0f && angle >= 10f) {
            LoggerHolder.log()
            progress = percentOf(getPossibleAngles(), currentAngle.toInt())
        } else {
            this.currentAngle = angle
            progress = percentOf(getPossibleAngles(), currentAngle.toInt())
            invalidate()
        }

        return progress
    }


    /**
     * The text at the bottom of the dial
     */
    private fun getBottomFontSize(): Float {
        return getCenterFontSize() * 0.15f * bottomFontScale
    }

    private fun getCenterFontSize(): Float {
        // 32% of the height when the dial looks like (_)
        // 32% of the width when the dial looks normal ( O )
        val height = if (getHeight() < getWidth()) getHeight() else width
        // A 400x600 view gives a centre font of 128, a top font of 32 and a bottom font of 19.2 at
        // scale 1. The labels sit 96 px above and below the centre.
        return height * 0.32f
    }

    private fun getTopFontSize(): Float {
        return getCenterFontSize() * 0.25f
    }

    /**
     * The text app the top of the dial
     */
    private fun getTopLabelY(): Float {
        return centerY - (getCenterFontSize() * 0.75f)
    }

    /**
     * The text app the bottom of the dial
     */
    private fun getBottomLabelY(): Float {
        return centerY + (getCenterFontSize() * 0.75f)
    }

    val isCelsius get() = ApplicationSettings.isCelsius

    private fun updateCenterText(progress: Float, userInteraction: Boolean) {

        // Truncates the mapped value: a progress of 0.5 gives 310 * 0.5 + 145 = 300, and 0.01
        // gives 148, which is rounded down to 145 for the listener. The named lookup uses the
        // unrounded value, so 148 falls in 145..149 and shows FAN.
        val dialValue =((dialRange.last - dialRange.first) * progress + dialRange.first).toInt()
        val rounded = dialValue - (dialValue % incrementValue)
        if (userInteraction) {
            changeListener?.onUserUpdateValue(rounded)
        }

        LoggerHolder.log()

        val settingValue = pelletGrillValues.firstOrNull { (range, _) ->
            dialValue in range
        }
        val valueText = when {
            settingValue != null -> {
                settingValue.second
            }
            // A temperature dial shows a placeholder string for 0. Otherwise it shows the rounded
            // value, converted from Fahrenheit when the Celsius setting is on.
            isTemperatureDial -> {
                if (rounded == 0) {
                    resources.getString(R.string.tempNullOrInactive)
                } else {
                    if (isCelsius) {
                        convertFahrenheitToCelsius(rounded)
                    } else {
                        rounded
                    }.toString()
                }
            }
            else -> {
                rounded.toString()
            }
        }
        centerText = valueText
    }

    override fun onDetachedFromWindow() {
        destroyAnimator()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.drawColor(backgroundColor)
        // Gives the handle a position even when the active branch below does not run.
        if (handle?.point == null) {
            handle?.point = startingHandlePoint
        }

        if (isActive) {
            if (canvas != null) {
                // Both arcs start at 270, which is 12 o'clock in Android's clockwise arc angles.
                // The fill sweeps currentAngle degrees over the white track.
                canvas?.drawArc(circleRect(), 270f, 360f, false, trackBackgroundPaint)
                canvas?.drawArc(circleRect(), 270f, currentAngle, false, trackFillPaint)
                // The same handlePoint object is handed to the handle every frame, so its hit area
                // follows the last drawn position.
                handlePoint.x = getHandleX()
                handlePoint.y = getHandleY()
                handle?.setActive(currentAngle!=0.0f)
                handle?.point = handlePoint
                handle?.draw(canvas)
            }
        } else {
            canvas?.drawArc(circleRect(), 270f, 360f, false, trackFillPaint)
        }

        canvas?.drawTextCentered(
            topTextValue,
            centerX,
            getTopLabelY(),
            getPaintForFontSize(getTopFontSize())
        )
        canvas?.drawTextCentered(
            centerText,
            centerX,
            centerY,
            getCenterPaint(getCenterFontSize())
        )

        canvas?.drawTextCentered(
            subtext,
            centerX,
            getBottomLabelY(),
            getPaintForFontSize(getBottomFontSize())
        )
    }

    override fun performClick(): Boolean {
        return false
    }

    fun setCenterColor(@ColorRes centerTextColor: Int) {
        if (centerTextColor == this.centerTextColor) {
            return
        }
        this.centerTextColor = centerTextColor
        centerTextPaint.color = ContextCompat.getColor(context, this.centerTextColor)
        invalidate()
    }

    /**
     * Clears the stop request and resets the scale before cancelling, so the bottom label returns
     * to normal size. It works even when no animator exists.
     */
    private fun destroyAnimator() {
        animationCanceled = false
        bottomFontScale = 1f
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        animator = null
        invalidate()
    }

    interface Listener {
        fun onUserUpdateValue(value: Int)
    }

    fun setListener(changeListener: Listener) {
        this.changeListener = changeListener
    }

    fun setProgressByInteger(value: Int) {
        // Inverse of the mapping in updateCenterText: if clamp returns 300, progress is (300 -
        // 145) / 310 = 0.5. The setter's jump guard applies only while a drag is under way.
        progress = ((clamp(dialRange, value) - dialRange.first).toFloat() / (dialRange.last - dialRange.first).toFloat())
    }

    fun setTemperatureDial(isTemperatureDial: Boolean) {
        this.isTemperatureDial = isTemperatureDial
    }

    fun setTopText(res: Int) {
        val text = resources.getString(res)
        setTopTextValue(text)
    }

}
