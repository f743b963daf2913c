/*
 * Draws a horizontally scrollable bar chart of a cook record. Each bar spans from the chamber
 * temperature to the goal, and a stepped line traces the goal. Optional rows show smoke values and
 * timeline labels, and a fixed temperature scale sits on the left. updateSession converts the raw
 * record into GraphDataItem values and reduces them by time interval. setDataList then posts
 * applyDataList, which rebuilds the timeline target times, bar rectangles and labels, and reports
 * the content width through onScrollContentRectCalculated. onDraw computes the vertical scale from
 * only the bars inside scrollRect, which onLayout and setScroll keep in sync with renderMatrix. It
 * draws the scrolled content through that matrix and then draws the scale unscrolled on top.
 */
package com.pelnolio.iotconnect.graphs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.OutdoorKitchen
import com.pelnolio.iotconnect.data.DeviceMode
import com.pelnolio.iotconnect.data.DeviceModel
import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.GraphDataItem
import com.pelnolio.iotconnect.graphs.data.GraphSettings
import com.pelnolio.iotconnect.graphs.data.GraphTimeIncrements
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotconnect.graphs.data.reduceByTimeInterval
import com.pelnolio.iotconnect.utilities.colorFromResource
import com.pelnolio.iotconnect.utilities.densityPixels
import com.pelnolio.iotconnect.utilities.drawTextCentered
import com.pelnolio.iotconnect.utilities.getTemperature
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlin.math.abs
import logging.LoggerHolder

/**
 * Bar rectangles are laid out in content coordinates starting at smokeTempScaleWidth. Scrolling
 * moves only the drawing matrix and the visible window, never the rectangles' x positions.
 */
class ChamberGraphView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * If this is still null when data arrives, updateDataList fills it once from the session's
     * firmware string. The smoke and set-temperature lookups then use this model.
     */
    var deviceModel: DeviceModel? = null
    private var kitchen: OutdoorKitchen? = null
    /**
     * The unit setting is read once, when the view is constructed. Every conversion in
     * updateDataList uses this snapshot.
     */
    private val isCelsius = ApplicationSettings.isCelsius
    private var showSmokeValues: Boolean = true
    /**
     * This is the parent's width, captured in onLayout. It is the width of the visible scroll
     * window that setScroll uses.
     */
    private var parentWidth: Float = 0f
    private var session: LocalCookSession? = null
    private var cookRecord: CookRecord? = null
    /**
     * Read at construction; changing it only affects bars built by a later processData call.
     */
    var barWidth: Float = resources.getDimension(R.dimen.defaultBarWidth)
    var smokeBarHeight: Float = resources.getDimension(R.dimen.defaultSmokeBarHeight)
    var smokeTextSize: Float = resources.getDimension(R.dimen.graphFontSize)
    var smokeTempScaleWidth: Float = resources.getDimension(R.dimen.tempScaleWidth)
    /**
     * textPaint is shared with the scale labels, and drawTimeline sets its size to this value.
     * Because drawTempScale runs after the timeline in onDraw, the scale labels are drawn at this
     * size too.
     */
    var timelineTextSize: Float = resources.getDimension(R.dimen.graphFontSize)
    /**
     * Height of the timeline label row: 8 dp.
     */
    var timelineHeight: Float = densityPixels(2 * 4)
    var textBounds: Rect = Rect()

    /**
     * Setting this rebuilds the data list if a record is already loaded. That lets the new
     * minuteIncrements change both the reduction interval and the timeline spacing.
     */
    var graphSettings: GraphSettings = GraphSettings()
        set(value) {
            field = value
            setShowSmokeValues(value.showSmoke)
            cookRecord?.let { rec ->
                updateDataList(session!!, rec)
            }
        }

    /**
     * drawBars matches this against bars by timestamp only, not by rectangle.
     */
    var selectedItem: GraphViewDataItem? = null

    /**
     * applyDataList invokes this with false whenever a non-empty list is applied.
     */
    var onDataSet: ((Boolean) -> Unit)? = null
    /**
     * Receives a Rect whose right edge is the last bar's right edge plus 64 dp, and whose height
     * is the view height. Zero width means there are no bars.
     */
    var onScrollContentRectCalculated: ((Rect) -> Unit)? = null

    private var dataList: List<GraphDataItem> = emptyList()

    private var graphCeilingTemp: Int = -1
    private var graphFloorTemp: Int = -1

    private var barRectangles: List<GraphViewDataItem> = emptyList()
    /**
     * Epoch-millisecond times where timeline labels should appear. They are filled before the bars
     * are built.
     */
    private val targetTimes: MutableSet<Long> = mutableSetOf()
    /**
     * Keyed by target time. Each value is a copy of the nearest matching bar with its time
     * replaced by the exact target time, so the label shows the round time.
     */
    private val timelineItems: ConcurrentMap<Long, GraphViewDataItem> = ConcurrentHashMap()

    internal val graphTextColor = colorFromResource(R.color.graphScaleColor)

    /**
     * The smoke row adds to the bottom offset only when it is shown.
     */
    val bottomGraphY: Float
        get() = if(showSmokeValues) smokeBarHeight + timelineHeight else timelineHeight

    private val goalPaint by lazy {
        Paint().apply {
            color = colorFromResource(R.color.graphChamberGoalColor)
            style = Paint.Style.STROKE
            strokeWidth = 2 * resources.displayMetrics.density
        }
    }

    // bars lying strictly inside the horizontal scroll window
    private fun visibleBars(): List<GraphViewDataItem> =
        barRectangles.asSequence().filter {
            // The scale is computed from only these bars, so it can change as the user scrolls.
            scrollRect.left < it.rect.left && scrollRect.right > it.rect.right
        }.toList()

    private val textPaint: TextPaint by lazy {
        TextPaint().apply {
            textSize = smokeTextSize
            color = graphTextColor
            typeface = Typeface.create("ringside_black", Typeface.BOLD)
        }
    }

    private val smokeTextPaint: TextPaint by lazy {
        TextPaint().apply {
            textSize = this@ChamberGraphView.smokeTextSize
            color = colorFromResource(R.color.graphSmokeText)
            typeface = Typeface.create("ringside_black", Typeface.BOLD)
        }
    }

    private val backgroundPaint: Paint by lazy {
        Paint().apply {
            color = colorFromResource(R.color.graphContainerColor)
            style = Paint.Style.FILL_AND_STROKE
        }
    }

    private val linePaint: Paint by lazy {
        Paint().apply {
            color = graphTextColor
            style = Paint.Style.STROKE
            strokeWidth = densityPixels(2)
        }
    }

    private val smokeBackgroundPaint: Paint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(context, R.color.graphSmokeBackgroundColor)
            style = Paint.Style.FILL
        }
    }

    private val chamberBarPaint: Paint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(context, R.color.graphChamberBarColor)
            style = Paint.Style.FILL
        }
    }
    private val foregroundPaint: Paint by lazy {
        Paint().apply {
            color = graphTextColor
            style = Paint.Style.FILL
        }
    }

    private val selectedPaint: Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#999999")
            style = Paint.Style.FILL
        }
    }

    /**
     * initialize casts the context to BaseActivity, so this view must be created with such an
     * activity as its context.
     */
    init {
        initialize()
    }

    private val pixelsPerBar: Float
        get() = barWidth

    private val minuteIncrements: GraphTimeIncrements
        get() {
            return graphSettings.minuteIncrements
        }

    private fun initialize() {
        kitchen = (context as BaseActivity).kitchen
    }

    /**
     * Two density pixels truncated to an Int; for example, density 2.75 gives 5.5, which becomes
     * 5.
     */
    private val barSpacing: Int
        get() = (2 * resources.displayMetrics.density).toInt()

    /**
     * Processing is posted to the view's message queue instead of running inside the caller. Bar
     * geometry reads the parent's height, which layout must have set.
     */
    private fun setDataList(setDataList: List<GraphDataItem>) {
        dataList = setDataList
        post { applyDataList() }
    }

    private fun setShowSmokeValues(b: Boolean) {
        showSmokeValues = b
        invalidate()
    }

    /**
     * An empty list leaves the previously built bars and labels in place.
     */
    private fun applyDataList() {
        if (dataList.isNotEmpty()) {
            onDataSet?.invoke(false)
            graphFloorTemp = -1
            graphCeilingTemp = -1
            processData(dataList)
        } else {
            cookRecord?.data?.let {
                if(it.isEmpty()) {
                }
            }
        }
    }

    /**
     * Order matters: targetTimes must be filled before createBars, because each new bar is matched
     * against it. Both collections are cleared first so labels from older data do not linger.
     */
    private fun processData(data: List<GraphDataItem>) {
        targetTimes.clear()
        timelineItems.clear()
        createTargetTimes(data)
        barRectangles = createBars(data)
        calculateContentBounds()
        invalidate()
    }

    // a bar within 30 seconds of a target time gets a timeline label at that time
    private fun addTimelineItemIfNeeded(dataViewItem: GraphViewDataItem) {
        // Iteration follows insertion order (ascending times), so the earliest target within 30 s
        // is chosen. A later bar near the same target overwrites the entry; with bars at 9:59:45
        // and 10:00:15, the 10:00 label sits on the second.
        targetTimes.firstOrNull { abs(it - dataViewItem.dataItem.time) <= 30 * 1000 }?.let { closeTime ->
            timelineItems[closeTime] = dataViewItem.copy(
                dataItem = dataViewItem.dataItem.copy(
                    time = closeTime
                )
            )
        }
    }

    private fun calculateContentBounds() {
        // Scroll containers can size their content from this; the 64 dp adds room after the last
        // bar.
        onScrollContentRectCalculated?.invoke(
            Rect(
                0,
                0,
                if (barRectangles.isNotEmpty()) (barRectangles.last().rect.right + densityPixels(64)).toInt() else 0,
                height
            )
        )
    }

    /**
     * Subtracts both the smoke row and the timeline row even when smoke values are hidden.
     */
    private val graphBottom: Float
        get() = (parentHeight.toFloat()) - (smokeBarHeight + timelineHeight)

    private val parentHeight: Int
        get() {
            // The parent must be a View; its height, not this view's height, sets how tall the
            // bars can be.
            return (parent as View).height
        }

    /**
     * Needs at least one item, because first() and last() are read.
     */
    private fun createTargetTimes(data: List<GraphDataItem>) {

        val firstDataItemTime = normalizeStartTime(data)

        // Example: with a start of 12:00 and a last item at 13:07, the total is 67 minutes.
        val totalTimelineMinutes =
            (data.last().time - firstDataItemTime) / 1000 / 60 // total time necessary to cover graph

        // The range is inclusive. With increment 15 and 67 minutes, the offsets are 0, 15, 30, 45
        // and 60.
        val markerOffsets = (0..totalTimelineMinutes).filter { minutes ->
            return@filter minutes % minuteIncrements.timelineDisplayIncrements == 0L
        }
        targetTimes.addAll(
            markerOffsets
                .map { offset ->
                    offset * 60 * 1000
                }.map {
                    it + firstDataItemTime
                }
        )
    }

    private fun normalizeStartTime(data: List<GraphDataItem>): Long {
        // Example with increment 15: time 1,000,000 ms becomes 1,000,000 / 15 / 60 / 1000 = 1 by
        // integer division, and 1 × 1000 × 60 × 15 = 900,000 ms.
        val firstDataItemTime =
            // first time rounded down to a whole number of display increments in minutes
            (data.first().time / minuteIncrements.timelineDisplayIncrements) / 60 / 1000 * 1000 * 60 * minuteIncrements.timelineDisplayIncrements

        return firstDataItemTime
    }

    /**
     * Example: with scale width 40, bar width 10 and spacing 5, bars occupy 40–50, 55–65 and so
     * on. The top and bottom set here are placeholders that drawBars overwrites on every draw.
     */
    private fun createBars(data: List<GraphDataItem>): List<GraphViewDataItem> {
        var leftStart = smokeTempScaleWidth
        val rectangles = mutableListOf<RectF>()
        val barRectangles = data
            .map { dataItem ->
                val rect = RectF()
                rect.left = leftStart
                rect.right = leftStart + pixelsPerBar
                rect.top = 0f
                rect.bottom = graphBottom

                leftStart = rect.right + barSpacing
                rectangles.add(rect)

                val dataViewItem = GraphViewDataItem(dataItem, rect)
                addTimelineItemIfNeeded(dataViewItem)
                return@map dataViewItem
            }


        return barRectangles
    }

    /**
     * Maps the scale maximum to y = 0 and grows downward. For example, max 300, 2 px per degree
     * and temp 250 give y = 100.
     */
    private fun calculateY(
        tempValue: Float,
        drawValues: GraphScaleInfo,
    ): Float {
        return (drawValues.max - tempValue) * drawValues.pixelsPerDegree
    }

    // scale spans the visible temps and goals with 25 degrees of padding on each side
    private fun scaleInfoForItems(dataItems: List<GraphViewDataItem>, yDiff: Float): GraphScaleInfo {
        // With no visible bars, an all-zero scale results, so calculateY returns 0 for every
        // value.
        if (dataItems.isEmpty()) {
            return GraphScaleInfo(0f, 0f, 0f, 0f)
        }
        var minTemp = Float.MAX_VALUE
        var maxTemp = 0f
        for (item in dataItems) {
            val high = if (item.dataItem.temp > item.dataItem.goal) item.dataItem.temp.toFloat() else item.dataItem.goal.toFloat()
            if (high > maxTemp) {
                maxTemp = high
            }
            val low = if (item.dataItem.temp < item.dataItem.goal) item.dataItem.temp.toFloat() else item.dataItem.goal.toFloat()
            if (low < minTemp) {
                minTemp = low
            }
        }
        val scaleMax = maxTemp + 25f
        val scaleMin = minTemp - 25f
        val range = scaleMax - scaleMin
        if (range <= 0f) {
            return GraphScaleInfo(0f, 0f, 0f, 0f)
        }
        return GraphScaleInfo(yDiff / range, scaleMax, scaleMin, yDiff)
    }

    /**
     * Drawing order: the smoke background is drawn unscrolled. Bars, timeline and smoke text are
     * drawn through renderMatrix. After restore, the scale is painted unscrolled over them, so it
     * stays pinned at the left edge.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (barRectangles.isEmpty()) {
            LoggerHolder.logger.log()
            return
        }
        val visibleItems = visibleBars()
        val bottomY = graphBottom
        // The pixel height of the plotting area, from y = 0 down to graphBottom.
        val graphFooterDiff = bottomY - 0

        // Grid lines sit at 33%, 66% and 99% of the plotting height; drawTempScale labels the
        // first and last.
        val yValues = listOf(
            (0.33 * bottomY).toFloat(),
            (0.66 * bottomY).toFloat(),
            (0.99 * bottomY).toFloat()
        )

        val graphInfo = scaleInfoForItems(visibleItems, graphFooterDiff)
        cookRecord?.let {
            canvas?.let { safeCanvas ->
                if (showSmokeValues) {
                    safeCanvas.drawRect(
                        smokeValuesRect,
                        smokeBackgroundPaint
                    )
                }
                safeCanvas.save()
                safeCanvas.concat(renderMatrix)

                drawBars(safeCanvas, visibleItems, graphInfo)

                safeCanvas.drawRect(timeLineRect(), backgroundPaint)
                drawTimeline(safeCanvas)

                if (showSmokeValues) {
                    drawSmokeValues(safeCanvas)
                }

                safeCanvas.restore()
                drawTempScale(safeCanvas, graphInfo, yValues)
            }
        } ?: LoggerHolder.logger.log()
    }

    private val bottomBarRect: Rect = Rect()
    /**
     * Reuses one Rect to avoid allocating during onDraw. With smoke shown, the row sits directly
     * above the smoke row and is as tall as that row, not timelineHeight.
     */
    private fun timeLineRect(): Rect {
        bottomBarRect.left = 0
        bottomBarRect.right = width

        val top = if (showSmokeValues) {
            bottomBarRect.bottom = smokeValuesRect.top
            smokeValuesRect.top - smokeValuesRect.height()
        } else {
            bottomBarRect.bottom = height
            height - timelineHeight.toInt()
        }

        bottomBarRect.top = top
        return bottomBarRect
    }

    private fun drawSmokeValues(safeCanvas: Canvas) {
        // The baseline is a quarter of the smoke row's height above the view bottom. Every third
        // bar (index 0, 3, 6, …) across all bars is labelled, not only the visible ones.
        val bottomY = height - smokeValuesRect.height() / 4f
        barRectangles.forEachIndexed { index, item ->
            val value = item.dataItem
            if (index % 3 == 0) {
                safeCanvas.drawText(
                    value.smoke.toString(),
                    item.rect.left,
                    bottomY,
                    smokeTextPaint
                )
            }
        }
    }

    /**
     * Sized from the view height at its first access, which happens inside onDraw.
     */
    private val tempScaleRect: Rect by lazy {
        Rect(0, 0, smokeTempScaleWidth.toInt(), this.height)
    }

    private val smokeValuesRect: Rect by lazy {
        Rect(0, (height.toFloat() - smokeBarHeight).toInt(), width, this.height)
    }

    private var tempScaleItems: List<TempScaleItem> = emptyList()
    private fun drawTempScale(
        safeCanvas: Canvas,
        drawValues: GraphScaleInfo,
        yValues: List<Float>,
    ) {
        safeCanvas.drawRect(tempScaleRect, backgroundPaint)
        // Each grid line gets a short 2 dp tick ending 2 dp before the scale's edge, then a line
        // from the scale edge across the view width.
        val startX = smokeTempScaleWidth - densityPixels(4)
        yValues.forEach { yVal ->
            val endX = startX + densityPixels(2)
            safeCanvas.drawLine(startX, yVal, endX, yVal, linePaint)
            safeCanvas.drawLine(
                smokeTempScaleWidth,
                yVal,
                width.toFloat(),
                yVal,
                linePaint
            )
        }

        // Only the 33% and 99% lines get numbers; the middle line is unlabelled.
        tempScaleItems = listOf(
            TempScaleItem(
                drawValues.tempValueForY(yValues[0]).toInt(),
                yValues[0]
            ),
            TempScaleItem(
                drawValues.tempValueForY(yValues[2]).toInt(),
                yValues[2]
            )
        )

        tempScaleItems.forEach {
            drawScaleItem(it, safeCanvas)
        }
    }

    private fun drawScaleItem(
        item: TempScaleItem,
        safeCanvas: Canvas,
    ) {
        // round down to the nearest multiple of 5
        val adjustedDegrees = if (item.degrees % 5 == 0) {
            item.degrees
        } else {
            item.degrees - (item.degrees % 5)
        }

        val text = adjustedDegrees.toString()
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        val textHeight: Int = textBounds.height()
        // Adding half the text height to the baseline centres the digits vertically on the grid
        // line.
        val drawY = item.yValue + (textHeight / 2)
        val drawX = densityPixels(2)

        safeCanvas.drawText(
            text,
            drawX,
            drawY,
            textPaint
        )
    }

    /**
     * Each bar's rectangle is rewritten in place to span goal and temperature, clamped at
     * graphBottom, so the stored geometry reflects the last draw. The goal path steps vertically
     * at each bar's left edge and runs flat across its width.
     */
    private fun drawBars(
        safeCanvas: Canvas,
        barRectangles: List<GraphViewDataItem>,
        drawValues: GraphScaleInfo,
    ) {
        val goalPath = Path()
        drawValues.toString()
        LoggerHolder.logger.log()
        barRectangles.size
        LoggerHolder.logger.log()
        barRectangles.forEachIndexed { index, graphItem ->
            val goalY = calculateY(graphItem.dataItem.goal.toFloat(), drawValues)

            if (index == 0) {
                goalPath.moveTo(graphItem.rect.left, goalY)
            } else {
                goalPath.lineTo(graphItem.rect.left, goalY)
            }
            goalPath.lineTo(graphItem.rect.right, goalY)
            val grillY = calculateY(graphItem.dataItem.temp.toFloat(), drawValues)

            // A larger y means a lower temperature, so this branch is a temperature below goal.
            if (grillY > goalY) {
                graphItem.rect.top = goalY
                graphItem.rect.bottom = if (grillY > graphBottom) graphBottom else grillY
            } else {
                graphItem.rect.bottom = if (goalY > graphBottom) graphBottom else goalY
                graphItem.rect.top = grillY
            }

            // Selection is matched by timestamp, so a bar stays highlighted while its time equals
            // selectedItem's.
            val paint = if(selectedItem?.dataItem?.time == graphItem.dataItem.time) {
                selectedPaint
            } else {
                 chamberBarPaint
            }

            safeCanvas.drawRect(
                graphItem.rect,
                paint
            )
        }
        safeCanvas.drawPath(goalPath, goalPaint)
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Only a changed, non-empty layout resets the window to the content start. The bottom is
        // set to Float.MAX_VALUE so only x limits visibility.
        if (changed && right > left) {
            parentWidth = (parent as View).width.toFloat()
            scrollRect.left = 0f
            scrollRect.top = 0f
            scrollRect.right = parentWidth
            scrollRect.bottom = Float.MAX_VALUE
        }
    }

    private val scrollRect: RectF = RectF()

    private val renderMatrix = Matrix()
    /**
     * Keeps the visibility window and the drawing translation in step. postInvalidateOnAnimation
     * redraws on the next frame.
     */
    fun setScroll(scroll: Int) {
        scrollRect.left = scroll.toFloat()
        scrollRect.right = scrollRect.left + parentWidth
        renderMatrix.setTranslate(-scroll.toFloat(), 0f)
        ViewCompat.postInvalidateOnAnimation(this)
    }

    private fun drawTimeline(
        safeCanvas: Canvas,
    ) {
        textPaint.textSize = timelineTextSize

        // Labels are centred vertically in the timeline row, above the smoke row when it is shown.
        val drawY = (if(showSmokeValues) smokeValuesRect.top else height) - timelineHeight / 2

        timelineItems.values.forEach { timelineItem ->
            val timelineStr = minuteIncrements.timelineDisplayFormat.format(Date(timelineItem.dataItem.time))

            safeCanvas.drawTextCentered(
                text = timelineStr,
                textX = timelineItem.rect.centerX().toFloat(),
                textY = drawY.toFloat(),
                paint = textPaint
            )
        }
    }

    /**
     * Both values are kept so that a later graphSettings change can rebuild the list.
     */
    fun updateSession(session: LocalCookSession, cookRecord: CookRecord) {
        this.session = session
        this.cookRecord = cookRecord
        updateDataList(session, cookRecord)
    }

    /**
     * In fan mode the smoke target is the fan value (0 if null); otherwise the device model
     * decides it. In fan and standby modes the chamber goal comes from chamberGoal (0 if null);
     * otherwise from the set temperature. The result is reduced by the current minute interval.
     */
    private fun updateDataList(session: LocalCookSession, setRecord: CookRecord) {
        if (this.deviceModel == null) {
            // The model is derived only once, so later sessions keep the first model found.
            this.deviceModel = DeviceModel.modelFromFirmwareString(session.model)
        }
        val saveData = setRecord.data.toMutableList()
        setDataList(saveData.map { dataItem ->
            val grillTemp = dataItem.grill
            val targetSmokeTemp = if (dataItem.mode == DeviceMode.FAN_MODE.value) {
                dataItem.fan ?: 0
            } else {
                DeviceModel.getSmokeSetting(deviceModel!!, dataItem.setTemp, dataItem.smoke)
            }
            val targetChamberTemp =
                if (dataItem.mode == DeviceMode.FAN_MODE.value || dataItem.mode == DeviceMode.STANDBY.value) {
                    dataItem.chamberGoal?.let {
                        getTemperature(it, isCelsius)
                    } ?: 0
                } else {
                    getTemperature(DeviceModel.getSetTemperature(deviceModel!!, dataItem.setTemp), isCelsius)
                }
            GraphDataItem(dataItem.timeStamp, getTemperature(grillTemp, isCelsius), targetChamberTemp, targetSmokeTemp)
        }.reduceByTimeInterval(minuteIncrements.minutes))
    }

    /**
     * x must be in content coordinates, the same space as the bar rectangles, not view
     * coordinates. A miss sets the selection to null and still redraws.
     */
    fun getSelectedItem(x: Float): GraphViewDataItem? {
        val visible = barRectangles.filter { this.scrollRect.contains(it.rect) }
        selectedItem = visible.firstOrNull {
            // Only the x coordinate decides the hit, so a bar of zero height can still be chosen.
            x >= it.rect.left && x < it.rect.right
        }
        invalidate()
        return selectedItem

    }

    /**
     * Clears the highlight and redraws.
     */
    fun clearSelection() {
        selectedItem = null
        invalidate()
    }
}
