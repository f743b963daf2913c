/*
 * Draws a horizontally scrollable bar graph of one probe's temperatures from a cook record. A
 * temperature scale stays fixed on the left and a time axis runs along the bottom. Setting a
 * record maps its readings to the chosen probe and merges them into a map keyed by timestamp. A
 * time-reduced, sorted copy then goes through an RxJava Single to a one-thread executor, which
 * builds label times and bar rectangles. The UI thread then reports the content width, redraws and
 * may auto-scroll, while the scrolling container drives setScroll and adjustScroll.
 */
package com.pelnolio.iotconnect.graphs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ViewCompat

import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.GraphDataItem
import com.pelnolio.iotconnect.graphs.data.GraphSettings
import com.pelnolio.iotconnect.graphs.data.GraphTimeIncrements
import com.pelnolio.iotconnect.graphs.data.RecordItem
import com.pelnolio.iotconnect.graphs.data.reduceByTimeInterval
import com.pelnolio.iotconnect.utilities.colorFromResource
import com.pelnolio.iotconnect.utilities.densityPixels
import com.pelnolio.iotconnect.utilities.drawTextCentered
import com.pelnolio.iotconnect.utilities.getTemperature
import com.pelnolio.iotconnect.utilities.paintStroke
import com.lightningkite.rx.android.removed

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.kotlin.addTo

import logging.Logger
import logging.log

import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.math.abs

/**
 * The view must sit inside a parent that is a View, since widths and heights are read from the
 * parent by casting it.
 */
class ProbeGraphView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Static helpers take the view explicitly and are invoked from posted runnables, the Single
     * and the executor, each on the thread noted at its call site.
     */
    companion object {

        @JvmStatic
        private fun onParentLaidOut(view: ProbeGraphView) {
            view.apply {
                // Runs from a posted runnable, so the parent has been laid out and its width is
                // known; the scroll window spans that width and is unbounded vertically so only x
                // matters.
                parentWidth = (parent as View).width.toFloat()
                setScrollRect(RectF(0f, -Float.MAX_VALUE, parentWidth, Float.MAX_VALUE))
            }
        }

        @JvmStatic
        private fun emitDataList(view: ProbeGraphView, emitter: SingleEmitter<List<GraphDataItem>>) {
            // Runs when the Single is subscribed, on the subscribing thread; dataList is a fresh
            // time-sorted snapshot of dataMap.
            emitter.onSuccess(view.dataList.reduceByTimeInterval(view.graphSettings.minuteIncrements.minutes))
        }

        @JvmStatic
        private fun onProcessedDataDrawn(view: ProbeGraphView) {
            view.apply {
                // Bounds go first so the scroll container knows the content width before the
                // redraw, and auto-scroll is judged against the newly built bars.
                calculateContentBounds()
                invalidate()
                determineIfWeShouldAutoScroll()
            }
        }

        @JvmStatic
        private fun onDataProcessed(view: ProbeGraphView, dataProcessed: List<GraphDataItem>) {
            view.apply {
                // Both collections are cleared and target times rebuilt before createBars, because
                // createBars looks up targetTimes to place timeline labels.
                targetTimes.clear()
                timelineItems.clear()
                createTargetTimes(dataProcessed)
                // Runs on the executor thread; the whole list is replaced in one assignment, and
                // onDraw reads it on the UI thread.
                barRectangles = createBars(dataProcessed)
                drawProcessedData()
            }
        }

        @JvmStatic
        private fun onGraphSettingsSet(view: ProbeGraphView) {
            view.apply {
                // Re-maps the stored record with the new increments; dataMap is keyed by
                // timestamp, so a point at an existing time replaces the earlier one.
                cookRecord?.let {
                    mapGraphData(it.data) { data ->
                        data.forEach { graphData -> dataMap[graphData.time] = graphData }
                        dataUpdated()
                    }
                }
            }
        }
    }

    private var degreeScaleTextSize = resources.getDimension(R.dimen.graphFontSize)
    private var timelineTextSize = resources.getDimension(R.dimen.graphFontSize)
    private var timelineHeight = resources.getDimension(R.dimen.timelineHeight)
    private var tempScaleWidth = resources.getDimension(R.dimen.tempScaleWidth)
    private var barWidth = resources.getDimension(R.dimen.defaultBarWidth)
    private var autoScroll = false
    private var adjustScroll: ((Int) -> Unit)? = null
    /**
     * Read once when the view is constructed.
     */
    private val isCelsius = ApplicationSettings.isCelsius
    /**
     * 1, 2 and 3 select probes p2 to p4; 0 and any other value select p1.
     */
    private var probeIndex = 0
    private var cookRecord: CookRecord? = null
    private var drawRectCalls = 0
    private var textBounds = Rect()
    private var graphSettings = GraphSettings()
    private val defaultMaxScaleTemp = 165
    private val defaultMinTemp = 32
    private val tempScaleTopPadding = 15
    private var onScrollContentCalculated: ((Rect) -> Unit)? = null
    private var onDataSet: ((Boolean) -> Unit)? = null
    /**
     * Concurrent map because it is written on the UI thread and snapshotted when the data Single
     * is subscribed.
     */
    private val dataMap: ConcurrentMap<Long, GraphDataItem> = ConcurrentHashMap()
    /**
     * Recomputed and re-sorted on every access.
     */
    private val dataList get() = dataMap.values.sortedBy { it.time }
    private var parentWidth = 0f
    private var barRectangles: List<GraphViewDataItem> = emptyList()
    private var filteredBarList: List<GraphViewDataItem> = emptyList()
    /**
     * -1 means the floor has not been computed yet; dataUpdated resets it.
     */
    private var graphFloorTemp: Int = -1
    private var selectedItem: GraphViewDataItem? = null
    fun getSelectedItem(): GraphViewDataItem? = selectedItem
    fun setSelectedItem(selectedItem: GraphViewDataItem?) {
        this.selectedItem = selectedItem
    }


    private fun getMinTemp(): Int {
        // Zero readings are ignored when finding the floor; with no nonzero readings the floor is
        // 32.
        if (graphFloorTemp == -1) {
            graphFloorTemp = dataList
                    .filter{it.temp != 0}
                    .minOfOrNull { record -> record.temp } ?: defaultMinTemp
        }
        // Leaves 40 degrees below the lowest reading, clamped at 0: a lowest reading of 75 gives
        // 35, while 32 gives 0.
        return if (graphFloorTemp - 40 > 0) graphFloorTemp - 40 else 0
    }
    private fun getMaxGoal() =
            ((dataList.maxOfOrNull { if (it.goal >= it.temp) it.goal else it.temp } ?: 0).let {
                if (it > defaultMaxScaleTemp) it else defaultMaxScaleTemp
            }) + tempScaleTopPadding

    private fun getGraphRange() = getMinTemp()..getMaxGoal()
    private val graphTextColor by lazy { colorFromResource(R.color.graphScaleColor) }
    private val barColor by lazy { colorFromResource(R.color.graphProbeBarColor) }
    private val barGoalColor by lazy { colorFromResource(R.color.graphProbeGoalColor) }
    private var sideBarRect = Rect()
    private var bottomBarRect = Rect()
    private var tempScaleItems: List<TempScaleItem> = emptyList()
    private val targetTimes = mutableSetOf<Long>()
    private val timelineItems: ConcurrentMap<Long, GraphViewDataItem> = ConcurrentHashMap()
    private var timeSelection = -1f
    private var scrollRect = RectF()
    /**
     * Lazy, so the corner is sized from the view's dimensions at its first draw and is not
     * recomputed later.
     */
    private val cornerRect by lazy {
        Rect(0, timeLineRect().top - 2, getScaleRect().right, timeLineRect().bottom)
    }
    private val textPaint by lazy {
        TextPaint().apply {
            color = graphTextColor
            textSize = 24f
            // The text size set here is overwritten before each use by the scale and timeline
            // drawing.
            typeface = Typeface.create("ringside_black", Typeface.BOLD)
        }
    }
    private val backgroundPaint = paintStroke(R.color.graphContainerColor, Paint.Style.FILL)
    private val barPaint by lazy {
        Paint().apply {
            color = barColor
            style = Paint.Style.FILL
        }
    }
    private val selectedPaint by lazy {
        Paint().apply {
            color = Color.parseColor("#999999")
            style = Paint.Style.FILL
        }
    }
    private val linePaint by lazy { paintStroke(R.color.graphScaleColor, Paint.Style.STROKE, 2) }
    private val goalPaint by lazy {
        Paint().apply {
            color = barGoalColor
            style = Paint.Style.FILL
        }
    }
    private var renderMatrix = Matrix()
    private var barRect = RectF()
    private var showGoalTemp = true


    init {
        // Deferred until after layout so the parent's width is available.
        post {
            onParentLaidOut(this)
        }
        initialize(attrs)
    }

    private fun calculateContentBounds() {
        val lastX = if (barRectangles.isNotEmpty()) {
            // Content width is the last bar's right edge plus 64dp of trailing space, or 0 with no
            // bars; height is left unbounded.
            barRectangles.last().rect.right + densityPixels(64)
        } else {
            0f
        }
        Logger.d("${barRectangles.size} bars found. " +
                "Considering last x coord: $lastX")
        "Calculating Bounds".log()
        onScrollContentCalculated?.invoke(Rect(0, 0, lastX.toInt(), Int.MAX_VALUE))
    }


    private fun drawTempScale(canvas: Canvas) {
        textPaint.textSize = 14f * resources.displayMetrics.density
        // Scale items are rebuilt on every draw from the current graph range and view height.
        initializeTempScale(getGraphRange())


        canvas.drawRect(getScaleRect(), backgroundPaint)
        tempScaleItems.forEach { item ->
            drawScaleItem(item, canvas)
        }
    }

    private fun drawScaleItem(it: TempScaleItem, canvas: Canvas) {
        val text = it.degrees.toString()

        textPaint.getTextBounds(text, 0, text.length, textBounds)
        Logger.d("$text text bounds ${textBounds}, height ${textBounds.height()}")
        // Drops the baseline by half the text height so the label is vertically centred on its
        // grid line.
        canvas.drawText(text, 0f, it.yValue + textBounds.height()/2, textPaint)

        // A 2dp tick just left of the plot area, then a grid line from the plot's left edge to the
        // view's right edge.
        val lineStartX = tempScaleWidth - densityPixels(4)
        val lineStopX = lineStartX + densityPixels(2)

        val stroke2Start = tempScaleWidth
        val stroke2Stop = width.toFloat()

        canvas.drawLine(lineStartX, it.yValue, lineStopX, it.yValue, linePaint)
        canvas.drawLine(stroke2Start, it.yValue, stroke2Stop, it.yValue, linePaint)
    }


    private fun drawTimeSelection(canvas: Canvas) {
        // -1 means no time is selected, and no line is drawn.
        if (timeSelection != -1f) {
            canvas.drawLine(timeSelection, 0f, timeSelection, height.toFloat(), linePaint)
        }
    }

    private fun drawBars(canvas: Canvas?, barList: List<GraphViewDataItem>) {
        drawRectCalls = 0
        canvas?.apply {
            barList.forEach { item: GraphViewDataItem ->

                barRect.left = item.rect.left
                barRect.right = item.rect.right
                barRect.bottom = item.rect.bottom
                // The goal rectangle runs from the goal height down to the bar bottom and is drawn
                // first, so the temperature bar painted over it leaves only the part above the
                // temperature visible.
                barRect.top = item.goalTop

                if (showGoalTemp) {
                    drawRect(barRect, goalPaint)
                }

                // Check if this item is selected for time
                val paint = selectedItem?.let {

                    // Selection is matched by timestamp rather than by object, so a rebuilt bar at
                    // the same time still shows as selected.
                    item.dataItem.time.let { time ->
                        if (time == it.dataItem.time) {
                            selectedPaint
                        } else {
                            barPaint
                        }
                    }

                } ?: run {
                    barPaint
                }
                drawRect(item.rect, paint)
            }

        }
    }


    /**
     * x is compared in content coordinates, as bar rects are; only bars lying wholly inside the
     * visible window are hit-tested.
     */
    public fun getSelectedItem(x: Float): GraphViewDataItem? {
        val candidate = barRectangles.filter { item ->
            scrollRect.contains(item.rect)
        }.find { item ->

            RectF(item.rect.left - barSpacing,
                            0f,
                            item.rect.right + barSpacing,
                            Float.MAX_VALUE
            ).contains(x, height / 2f)
        }
        selectedItem = candidate
        invalidate()
        return candidate
    }

    /**
     * 2dp, truncated to whole pixels.
     */
    private val barSpacing get() = (resources.displayMetrics.density * 2).toInt()

    private fun createBars(data: List<GraphDataItem>): List<GraphViewDataItem> {
        // Bars are laid left to right from the scale's edge, each advancing by barWidth plus
        // barSpacing.
        var startX = tempScaleWidth
        val bottom = getParentHeight() - timelineHeight
        val minTemp = getMinTemp()
        Logger.d(("STARTING X: $startX \n" +
                "            |BOTTOM ${getParentHeight()} \n" +
                "            |MIN TEMP $minTemp" +
                "\n            |BAR WIDTH: $barWidth" +
                "\n            |BAR SPACING: $barSpacing" +
                "\n            |PIX PER DEGREE ${pixelsPerDegree()}").trimMargin("|"))
        return data.mapIndexed { _, it ->
            val bar = RectF()
            val goalTop: Float
            bar.apply {
                left = startX
                right = startX + barWidth
                this.bottom = bottom
                // Heights are measured from the graph floor: with floor 35, temp 95 and 3 pixels
                // per degree, the top sits 180px above the bottom.
                val barHeight = it.temp - minTemp
                val goalHeight = it.goal - minTemp
                goalTop = bottom - (goalHeight * pixelsPerDegree())
                top = bottom - (barHeight * pixelsPerDegree())
                startX = bar.right + barSpacing.toFloat()
            }
            val viewItem = GraphViewDataItem(it, bar, goalTop)
            // Runs on the executor thread while bars are built.
            addTimelineItemIfNeeded(viewItem)
            viewItem
        }
    }

    // Places a timeline label at a target time lying within 30 seconds of this bar
    private fun addTimelineItemIfNeeded(dataViewItem: GraphViewDataItem) {
        // The label takes the target's time, not the bar's, so it shows a round value; a later bar
        // near the same target replaces the earlier one.
        targetTimes.find { time -> (abs(time - dataViewItem.dataItem.time)) <= 30000 }?.let { time ->
            timelineItems[time] = dataViewItem.copy(dataItem = dataViewItem.dataItem.copy(
                time = time
            ))
        }
    }

    private fun createTargetTimes(data: List<GraphDataItem>) {
        // Start is floored to a multiple of the increment: with a 5-minute increment, 1,000,000 ms
        // becomes 900,000 ms.
        val startTime = normalizeStartTime(data)
        val timeSpan = data.last().time - startTime
        val seconds = timeSpan / 1000
        val minutes = seconds / 60
        // One target every timelineDisplayIncrements minutes from the start: a start of 10:00, a
        // last point at 10:17 and increment 5 give 10:00, 10:05, 10:10 and 10:15.
        targetTimes.addAll(
                (0..minutes).filter { minute -> minute % minuteIncrements.timelineDisplayIncrements == 0L }
                        .map { minute -> minute * 60 * 1000 }
                        .map { millis -> millis + startTime }
        )
    }

    private fun getDataListSingle(): Single<List<GraphDataItem>> {
        // observeOn moves only delivery of the result to the computation scheduler; the list is
        // built on the thread that subscribes.
        return Single.create<List<GraphDataItem>> {
            emitDataList(this, it)
        }.observeOn(Schedulers.computation())
    }

    private fun processData(data: List<GraphDataItem>) {
        Logger.d("DATA PROCESSING START")
        // Empty input leaves the previous bars in place and skips createTargetTimes, which reads
        // the first and last items.
        if (data.isEmpty()) return
        executor.execute {
            onDataProcessed(this, data)
        }
    }

    private fun drawProcessedData() {
        post {
            onProcessedDataDrawn(this)
        }
    }

    /**
     * At most one worker thread with an unbounded queue, so batches are processed one at a time in
     * submission order.
     */
    private val executor: ExecutorService =
            ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
    private val autoScrollRange by lazy {
        // Lazy, so it uses the bar width at first use: a 20px bar gives 0..40.
        0..(barWidth.toInt() * 2)
    }

    private fun determineIfWeShouldAutoScroll() {
        if (!autoScroll) return
        // Distance from the visible right edge to the last bar's right edge; auto-scroll only
        // fires when the user is already within two bar widths of the end.
        val end = barRectangles.last().rect.right - scrollRect.right
        if (autoScrollRange.contains(end.toInt())) {
            // Scrolls so the visible right edge meets the last bar: a window of 0..1000 with the
            // last bar ending at 1030 scrolls to 30.
            adjustScroll?.invoke((end + scrollRect.left).toInt())
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Refiltered on every draw, since setScroll changes the window without refiltering.
        updateFilteredBarList()
        drawTimeSelection(canvas)


        onDataSet?.let {
            // Reports true when no bar overlaps the visible window.
            if (filteredBarList.isEmpty()) {
                it.invoke(true)
            } else {
                it.invoke(false)
            }
        }

        if (probeIndex == 1) {
            Logger.d("Filtered Bars $filteredBarList")
        }

        drawFilteredBars(canvas)
    }


    /**
     * Draws nothing until a cook record is set.
     */
    private fun drawFilteredBars(canvas: Canvas) = cookRecord?.let {
        canvas.save()
        // Bars and timeline labels are translated by the scroll offset. The scale, timeline
        // background and corner are drawn unshifted afterwards, so they cover bars scrolled
        // beneath them.
        canvas.concat(renderMatrix)
        drawBars(canvas, filteredBarList)
        canvas.restore()
        drawTempScale(canvas)
        canvas.drawRect(timeLineRect(), backgroundPaint)
        canvas.save()
        canvas.concat(renderMatrix)
        drawTimeline(canvas)
        canvas.restore()
        canvas.drawRect(cornerRect, backgroundPaint)
    }

    private fun drawTimeline(safeCanvas: Canvas) {
        textPaint.textSize = timelineTextSize

        // Labels are centred vertically in the timeline strip and horizontally on their bar.
        val stroke2Start = height - timelineHeight / 2
        timelineItems.values.forEach {
            val text = minuteIncrements.timelineDisplayFormat.format(Date(it.dataItem.time))
            safeCanvas.drawTextCentered(text, it.rect.centerX(), stroke2Start, textPaint)
        }
    }


    private fun mapGraphData(recordItems: List<RecordItem>, onDataProcessed: (List<GraphDataItem>) -> Unit) {
        // Runs synchronously on the caller's thread using the current probeIndex and increments.
        recordItems.toMutableList().map {
            GraphDataItem(it.timeStamp, getTempForProbe(it), getGoalForProbe(it), it.smoke)
        }.let {
            it.reduceByTimeInterval(minuteIncrements.minutes)
        }.let {
            onDataProcessed(it)
        }
    }

    private fun getTempForProbe(recordItem: RecordItem): Int {
        // Indices 1 to 3 map to p2 to p4; 0 and any other value fall back to p1.
        val temp = when (probeIndex) {
            1 -> recordItem.p2
            2 -> recordItem.p3
            3 -> recordItem.p4
            else -> recordItem.p1
        }
        // Converted with the unit read at construction.
        return getTemperature(temp, isCelsius)
    }

    private fun getGoalForProbe(recordItem: RecordItem): Int {
        // Uses the same index mapping as the temperature lookup.
        val goal = when (probeIndex) {
            1 -> recordItem.g2
            2 -> recordItem.g3
            3 -> recordItem.g4
            else -> recordItem.g1
        }
        return getTemperature(goal, isCelsius)
    }


    // Rounds the first timestamp down to a whole timeline increment
    private fun normalizeStartTime(data: List<GraphDataItem>) =
            (
                (data.first().time / minuteIncrements.timelineDisplayIncrements / 60 / 1000) * 1000 * 60
            ) * minuteIncrements.timelineDisplayIncrements
    /**
     * Read on each access, so it follows the latest graph settings.
     */
    private val minuteIncrements: GraphTimeIncrements
        get() {
            return graphSettings.minuteIncrements
        }

    private fun initialize(attributeSet: AttributeSet?) {
        attributeSet?.let {
            val spacing = FrameLayout.LayoutParams(-1, -1).apply {
                setMargins(tempScaleWidth.toInt(), 0, 0, timelineHeight.toInt())
            }
        }
    }


    private fun dataUpdated() {
        // Resets the cached floor so the new data sets the bottom of the scale.
        graphFloorTemp = -1
        // processData receives the reduced list on the computation scheduler.
        getDataListSingle().subscribe(this::processData).addTo(removed)
    }


    /**
     * Throws if the parent is not a View.
     */
    private fun getParentHeight() = (parent as View).height


    /**
     * Reuses one Rect to avoid allocating on every draw; the strip is timelineHeight tall at the
     * bottom of the view.
     */
    private fun timeLineRect(): Rect {
        bottomBarRect.left = 0
        bottomBarRect.right = width
        bottomBarRect.bottom = height
        bottomBarRect.top = height - timelineHeight.toInt()
        return bottomBarRect
    }

    private fun getScaleRect(): Rect {
        sideBarRect.left = 0
        // The scale strip is 32dp wide and ends where the timeline begins.
        sideBarRect.right = (32f * resources.displayMetrics.density).toInt()
        sideBarRect.top = 0
        sideBarRect.bottom = (getParentHeight() - timelineHeight).toInt()
        return sideBarRect
    }


    private fun getScaleValues(min: Int, max: Int): List<Int> {
        Logger.d("$min $max")
        // Interval is a quarter of the span rounded down to a multiple of 10.
        var interval = (max - min) / 4
        interval = (interval - (interval % 10))
        "Interval: $interval".log()
        return arrayListOf<Int>().apply {
            // Starts from the range floor rounded down to a multiple of 20 and keeps only values
            // strictly inside the range: 0..180 gives interval 40 and values 40, 80, 120, 160.
            var temp = getGraphRange().first - (getGraphRange().first % 20)
            "Start Temp: $temp".log()
            while (temp < getGraphRange().last) {
                if (temp > getGraphRange().first) {
                    Logger.d("Adding: $temp")
                    add(temp)
                }
                temp += interval
            }
            Logger.d("TEMP SCALE: ${toString()}")
        }
    }

    private fun initializeTempScale(range: IntRange) {
        Logger.d("DRAWING TEMP SCALE ${range.toString()}")
        tempScaleItems = getScaleValues(range.first, range.last).map {
            // A value of 40 with floor 0, 3 pixels per degree and a scale bottom of 540 lands at y
            // 420.
            val yValue = getScaleRect().bottom - ((it - range.first)) * pixelsPerDegree()
            TempScaleItem(it, yValue)
        }
    }

    private fun pixelsPerDegree(): Float {
        // Spreads the drawable height over the graph range: 600 height, 60 timeline and range
        // 0..180 give 3 pixels per degree.
        return (height - timelineHeight) / (getMaxGoal() - getMinTemp())
    }


    private fun setScrollRect(value: RectF) {
        scrollRect = value
        updateFilteredBarList()
    }

    private fun updateFilteredBarList() {
        filteredBarList = barRectangles.filter {
            val yFocus = (getParentHeight() / 2).toFloat()
            // A bar counts as visible if either edge lies in the window, so partly visible bars
            // are drawn; the mid-height y always lies inside the unbounded vertical range.
            scrollRect.contains(it.rect.left, yFocus)
                    || scrollRect.contains(it.rect.right, yFocus)

        }
    }

    fun clearSelection() {
        selectedItem = null
        invalidate()
    }

    fun setScroll(scroll: Int) {
        // scroll is the content x at the visible left edge; the window keeps the parent's width.
        scrollRect.apply {
            left = scroll.toFloat()
            right = left + parentWidth
            top = -Float.MAX_VALUE
            bottom = Float.MAX_VALUE
        }
        // Shifts content left by the scroll amount so content x equals scroll appears at the
        // view's left edge.
        renderMatrix.setTranslate(-1f * scrollRect.left, 0f)
        ViewCompat.postInvalidateOnAnimation(this)
    }


    // BEGIN Getters/Setters

    fun getAdjustScroll(): ((Int) -> Unit)? = adjustScroll
    fun setAdjustScroll(adjustScroll: ((Int) -> Unit)?) {
        this.adjustScroll = adjustScroll
    }

    fun getAutoScroll(): Boolean = autoScroll
    fun setAutoScroll(autoScroll: Boolean) {
        this.autoScroll = autoScroll
    }

    fun getBarWidth(): Float = barWidth
    fun setBarWidth(barWidth: Float) {
        this.barWidth = barWidth
    }

    fun getCookRecord(): CookRecord? = cookRecord
    /**
     * Mapping happens immediately with the current probe index and settings, so setProbeIndex must
     * be called before this to select a probe other than p1.
     */
    fun setCookRecord(value: CookRecord?) {
        this.cookRecord = value
        value?.let {
            mapGraphData(it.data) { data ->
                data.forEach { graphData -> dataMap[graphData.time] = graphData }
                dataUpdated()
            }
        }
    }

    fun getDegreeScaleTextSize(): Float = degreeScaleTextSize
    fun setDegreeScaleTextSize(degreeScaleTextSize: Float) {
        this.degreeScaleTextSize = degreeScaleTextSize
    }

    fun getFilteredBarList(): List<GraphViewDataItem> = filteredBarList
    fun setFilteredBarList(filteredBarList: List<GraphViewDataItem>) {
        this.filteredBarList = filteredBarList
    }

    fun getGraphSettings(): GraphSettings = graphSettings
    /**
     * The re-map is posted, so it runs on the UI thread after the current call returns.
     */
    fun setGraphSettings(value: GraphSettings) {
        this.graphSettings = value
        this.showGoalTemp = value.showGoalTemp
        post {
            onGraphSettingsSet(this)
        }
    }

    fun getOnDataSet(): ((Boolean) -> Unit)? = onDataSet
    fun setOnDataSet(onDataSet: ((Boolean) -> Unit)?) {
        this.onDataSet = onDataSet
    }

    fun getOnScrollContentCalculated(): ((Rect) -> Unit)? = onScrollContentCalculated
    fun setOnScrollContentCalculated(onScrollContentCalculated: ((Rect) -> Unit)?) {
        this.onScrollContentCalculated = onScrollContentCalculated
    }

    fun getProbeIndex(): Int = probeIndex
    fun setProbeIndex(probeIndex: Int) {
        this.probeIndex = probeIndex
    }

    fun getTempScaleWidth(): Float = tempScaleWidth
    fun setTempScaleWidth(tempScaleWidth: Float) {
        // Affects bars built after the change.
        this.tempScaleWidth = tempScaleWidth
    }

    fun getTextBounds(): Rect = textBounds
    fun setTextBounds(textBounds: Rect) {
        this.textBounds = textBounds
    }

    fun getTimelineHeight(): Float = timelineHeight
    fun setTimelineHeight(timelineHeight: Float) {
        // Read when bars, scale and strips are next computed.
        this.timelineHeight = timelineHeight
    }

    fun getTimelineTextSize(): Float = timelineTextSize
    fun setTimelineTextSize(timelineTextSize: Float) {
        this.timelineTextSize = timelineTextSize
    }

    fun isDataEmpty(): Boolean {

        fun getMax() =
                dataList.takeIf { it.isNotEmpty() }?.maxOf { record -> record.temp } ?: 0

        // Counts as empty when there is no data or the highest temperature is exactly 0.
        if (dataList.isEmpty() || getMax() == 0) {
            return true
        }

        return false
    }

    // END Getters/Setters
}
