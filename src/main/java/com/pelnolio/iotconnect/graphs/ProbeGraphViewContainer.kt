/*
 * Wraps a ProbeGraphView in a HorizontalScrollView and lays a draggable time-selection bubble over
 * it. Touches on the graph go to a GestureDetector first. Its listener opens the selection on long
 * press and closes it on tap, and any touch it leaves unhandled goes to the scroll view. Touches
 * on the selection bar move the selection, and holding over the left or right edge area
 * auto-scrolls. Each scroll change is passed to the graph and published on scrollObs, and each
 * selection the user makes is published on timelineSelectionSubj as a time and view x, with x -1f
 * meaning cleared; timeSelected and setGraphScroll apply the same changes from outside without
 * echoing selections back.
 */
package com.pelnolio.iotconnect.graphs

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import logging.Logger
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.ProbeGraphContainerBinding
import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.GraphSettings
import com.pelnolio.iotconnect.utilities.rectFInParent
import com.lightningkite.rx.android.removed
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import io.reactivex.rxjava3.kotlin.addTo
import com.jakewharton.rxbinding4.view.touches
import java.util.concurrent.TimeUnit

class ProbeGraphViewContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val gestureListener =
        ProbeGraphViewContainerGestureListener(this)
    /**
     * Fed every graph touch in setupTouchListeners; the listener it wraps decides whether a touch
     * is a selection gesture or is left for scrolling.
     */
    private val gestureDetector = GestureDetector(context, gestureListener)
    /**
     * Selection-bar x, in view coordinates, of the last selection applied; auto-scroll ticks reuse
     * it because they carry no touch position of their own.
     */
    private var lastTouchX = 0f
    /**
     * Width used to center the bubble on the selected x, read from a dimension rather than from
     * the bubble's measured width.
     */
    private val bubbleWidth =
        resources.getDimension(R.dimen.timeSelectionWidth)

    /**
     * Time of the last ACTION_DOWN inside the selection bar, used to tell a quick tap on the
     * indicator from a drag.
     */
    private var startTouches = 0L
    var timelineSelectionDisposable: CompositeDisposable? = null

    private var cookRecordValue: CookRecord? = null
    private var probeIndexValue: Int = 0
    private var liveGraphValue: Boolean = false
    /**
     * Non-null while the matching auto-scroll ticker runs, so repeated MOVE events over the same
     * edge start only one ticker.
     */
    private var leftScrollObservable: Observable<Long>? = null
    private var rightScrollObservable: Observable<Long>? =
        null

    lateinit var probeGraph: ProbeGraphView

    internal lateinit var timelineSelectionLayout: ConstraintLayout

    private lateinit var scrollContent: View
    private lateinit var selectionBar: FrameLayout
    private lateinit var binding: ProbeGraphContainerBinding

    var cookRecord: CookRecord?
        set(value) {
            cookRecordValue = value
            probeGraph.setCookRecord(value)
            checkForEmptyData()
        }
        get() {
            return cookRecordValue
        }

    var probeIndex: Int
        get() = probeIndexValue
        set(value) {
            probeIndexValue = value
            probeGraph.setProbeIndex(value)
            // Indexes 0 to 3 map to a GraphId; any other index returns before this assignment,
            // leaving graphId at its previous value while the index is still stored and passed to
            // the graph.
            graphId = when (probeIndexValue) {
                0 -> GraphId.PROBE_ONE
                1 -> GraphId.PROBE_TWO
                2 -> GraphId.PROBE_THREE
                3 -> GraphId.PROBE_FOUR
                else -> return
            }
        }

    private lateinit var emptyGraphLayout: FrameLayout

    var liveGraph: Boolean
        get() = liveGraphValue
        set(value) {
            liveGraphValue = value
            probeGraph.setAutoScroll(liveGraphValue)
        }

    /**
     * Milliseconds between DOWN and UP below which a release on the selection indicator counts as
     * a click.
     */
    private var clickTouchDuration = 200
    private lateinit var probeScrollView: HorizontalScrollView
    private var graphId: GraphId? = null

    /**
     * When true the bubble is hidden on every UP; when false it is hidden only when the indicator
     * is clicked.
     */
    @SuppressWarnings("unused")
    var dismissBubbleOnActionUp = true

    private var degreeScaleTextSize: Float = 0f

    /**
     * Each of these setters stores the value and defers pushing it to the graph with post, so the
     * graph receives it from the message queue rather than during construction.
     */
    private fun setDegreeScaleTextSize(size: Float) {
        degreeScaleTextSize = size
        post { applyDegreeScaleTextSize() }
    }

    private var timelineTextSize: Float = 0f


    private fun setTimelineTextSize(size: Float) {
        timelineTextSize = size
        post { applyTimelineTextSize() }
    }

    private var tempScaleWidth: Float = 0f

    private fun setTempScaleWidth(width: Float) {
        tempScaleWidth = width
        post { applyTempScaleWidth() }
    }

    private var timelineHeight: Float = 0f

    private fun setTimelineHeight(height: Float) {
        timelineHeight = height
        post { applyTimelineHeight() }
    }

    private var barWidth: Float = 0f

    private fun setBarWidth(width: Float) {
        barWidth = width
        post { applyBarWidth() }
    }

    private val scrollDisposable = CompositeDisposable()
    var animateSelectionVisibility: Boolean = true

    /**
     * The initial GraphSettings() goes straight to the backing field without running the setter,
     * so the graph receives settings only once this property is assigned, for example by
     * observeGraphSettingsChanges.
     */
    var graphSettings: GraphSettings = GraphSettings()
        set(value) {
            field = value
            probeGraph.setGraphSettings(value)
        }

    var scrollObs: Observable<GraphScroll>
    private var scrollSubj: PublishSubject<GraphScroll>

    /**
     * Runs before initialize because init blocks and initializers execute in declaration order;
     * one subject is exposed as an Observable through scrollObs and fed through scrollSubj.
     */
    init {
        val uniqueScroll = PublishSubject.create<GraphScroll>()
        scrollObs = uniqueScroll
        scrollSubj = uniqueScroll
    }

    /**
     * Hit areas for edge auto-scroll and for the whole selection bar, built from the bound child
     * views by initTimelineScrollAreas; a zero-width timelineSelectionRect marks them as needing a
     * rebuild.
     */
    private var leftScrollRect: RectF = RectF()
    private var rightScrollRect: RectF = RectF()
    private var timelineSelectionRect: RectF = RectF()

    /**
     * Centers the bubble on the touch and places it 44 dp above it, but only when the graph has an
     * item there; the lookup adds scrollX because the graph is indexed in content coordinates,
     * e.g. a touch at x 120 with scrollX 300 looks up 420.
     */
    internal fun setTimelineSelectionPosition(event: MotionEvent) {
        val graphSelectedItem = probeGraph.getSelectedItem(event.x + probeScrollView.scrollX)
        if (graphSelectedItem != null) {
            val touchPoint = TouchPoint(event.x, event.y)
            binding. timeSelection.x = touchPoint.x - binding.timeSelection.width / 2
            binding.timeSelection.y =
                event.y - binding.timeSelection.height - 44 * resources.displayMetrics.density

        }
    }

    /**
     * Drives the selection from raw selection-bar touches. Events outside the bar stop auto-scroll
     * and are dropped, so a DOWN outside it never records startTouches.
     */
    private fun selectionEvent(event: TouchEvent) {

        // Rebuilt lazily here because the rects are reset to empty when the animated hide
        // finishes.
        if (timelineSelectionRect.width() == 0f) {
            initTimelineScrollAreas()
        }

        if (!timelineSelectionRect.contains(event.x, event.y)) {
            stopAutoScroll()
            return
        }
        when (event.action) {
            MotionEvent.ACTION_UP -> {

                if (dismissBubbleOnActionUp) {
                    hideTimeSelectionBubble()
                }
                val timeSelectionDuration = System.currentTimeMillis() - startTouches

                // A release within 200 ms of DOWN that lands on the indicator is a click and
                // clears the selection; a longer press is a drag that simply ends.
                if (timeSelectionDuration < clickTouchDuration) {
                    if (binding. selectionIndicator.rectFInParent().contains(event.x, event.y)) {
                        indicatorClick()
                    }
                }
                stopAutoScroll()
            }
            MotionEvent.ACTION_CANCEL -> {
                stopAutoScroll()
            }
            else -> {
                // DOWN and MOVE both land here: an edge area starts its ticker, anywhere else
                // stops it, and the selection follows the finger.
                when {
                    leftScrollRect.contains(event.x, event.y) -> autoScrollLeft()
                    rightScrollRect.contains(event.x, event.y) -> autoScrollRight()
                    else -> {
                        stopAutoScroll()
                    }
                }
                updateTimeSelection(event.x, true)
            }
        }
        // Recorded after the when, so the DOWN has already moved the selection before timing
        // starts.
        if (event.action == MotionEvent.ACTION_DOWN) {
            startTouches = System.currentTimeMillis()
            showTimeSelectionBubble()
        }
    }

    /**
     * Publishes the cleared sentinel and hides the selection as though the user had dismissed it.
     */
    private fun indicatorClick() {
        timelineSelectionSubj.onNext(TimeXCoordinatePair(0, -1f))
        if (!dismissBubbleOnActionUp) {
            hideTimeSelectionBubble()
        }

        hideTimeSelection(true)
    }

    private fun hideTimeSelectionBubble() {

    }

    /**
     * Disposes any running ticker and nulls both observables so that the next edge entry creates a
     * fresh one.
     */
    private fun stopAutoScroll() {
        scrollDisposable.clear()
        leftScrollObservable = null
        rightScrollObservable = null
    }

    /**
     * The edge rects run from y 0 to the bottom of their views, and the bar rect covers the bar's
     * width starting at x 0.
     */
    private fun initTimelineScrollAreas() {
        leftScrollRect =
            RectF(binding.leftScrollArea.x, 0f, binding.leftScrollArea.x +  binding.leftScrollArea.width, binding.leftScrollArea.y +  binding.leftScrollArea.height)
        rightScrollRect =
            RectF(binding.rightScrollArea.x, 0f, binding.rightScrollArea.x +  binding.rightScrollArea.width, binding.rightScrollArea.y +  binding.rightScrollArea.height)
        timelineSelectionRect = RectF(0f, 0f, binding.timelineSelectionBar.width.toFloat(), binding.timelineSelectionBar.y + binding.timelineSelectionBar.height)
    }

    /**
     * Ticks every 100 ms starting immediately and is observed on the main thread. Each tick moves
     * the scroll view 100 px left and reapplies the selection at lastTouchX, so the bubble stays
     * under the finger while the content moves beneath it.
     */
    private fun autoScrollLeft() {
        if (leftScrollObservable == null) {
            val animWindow = 100L

            leftScrollObservable = Observable.interval(0, animWindow, TimeUnit.MILLISECONDS)
            val scrollTicks = leftScrollObservable!!.observeOn(AndroidSchedulers.mainThread()).subscribe {
                probeScrollView.scrollX = probeScrollView.scrollX - animWindow.toInt()
                updateTimeSelection(lastTouchX, true)
            }
            scrollTicks.addTo(scrollDisposable)
        }
    }

    /**
     * Mirrors autoScrollLeft, adding 100 px to scrollX per tick instead of subtracting it.
     */
    private fun autoScrollRight() {
        if (rightScrollObservable == null) {
            val animWindow = 100L

            rightScrollObservable =
                Observable.interval(0, animWindow, TimeUnit.MILLISECONDS)

            val scrollTicks = rightScrollObservable!!.observeOn(AndroidSchedulers.mainThread()).subscribe {
                probeScrollView.scrollX = probeScrollView.scrollX + animWindow.toInt()
                updateTimeSelection(lastTouchX, true)
            }
            scrollTicks.addTo(scrollDisposable)
        }
    }

    /**
     * Receives each user-made selection as a time and view x, and TimeXCoordinatePair(0, -1f) when
     * the selection is cleared; it must be assigned before any touch reaches the selection code.
     */
    lateinit var timelineSelectionSubj: Subject<TimeXCoordinatePair>

    /**
     * Inflates the layout unattached, caches the child views, reads styled attributes and wires
     * the graph callbacks, then adds the root last; a missing attribute falls back to the field's
     * current 0f.
     */
    private fun initialize(attrs: AttributeSet?) {
        binding = ProbeGraphContainerBinding.inflate(LayoutInflater.from(context), this, false)
        val root = binding.root

        setClickable(true)
        setFocusable(true)

        probeScrollView = binding.probeScrollView
        scrollContent = binding.scrollContent
        probeGraph = binding.probeGraphView
        emptyGraphLayout = binding.emptyLayout.emptyGraph
        selectionBar = root.findViewById<FrameLayout>(R.id.timelineSelectionBar)
        timelineSelectionLayout =
            root.findViewById<ConstraintLayout>(R.id.timelineSelectionLayout)
        // Scroll positions requested by the graph take the same path as user scrolls, so the
        // selection and scrollObs stay in step.
        probeGraph.setAdjustScroll { newScrollX: Int ->
            updateGraphScroll(newScrollX)
        }

        attrs?.let {
            val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.ProbeGraphViewContainer,
                0, 0)

            setDegreeScaleTextSize(ta.getDimension(R.styleable.ProbeGraphViewContainer_tempScaleTextSize, degreeScaleTextSize))
            setTimelineTextSize(ta.getDimension(R.styleable.ProbeGraphViewContainer_timelineTextSize, timelineTextSize))
            setTempScaleWidth(ta.getDimension(R.styleable.ProbeGraphViewContainer_tempScaleWidth, tempScaleWidth))
            setTimelineHeight(ta.getDimension(R.styleable.ProbeGraphViewContainer_timelineHeight, timelineHeight))
            probeScrollView.apply {
                (layoutParams as LayoutParams).apply {
                    layoutParams = this
                }
            }
            setBarWidth(ta.getDimension(R.styleable.ProbeGraphViewContainer_graphBarWidth, barWidth))
        }

        probeScrollView.setOnScrollChangeListener(::onScrollChanged)

        // Sizes the scroll content to the graph's computed content rect, which sets how far the
        // HorizontalScrollView can scroll.
        probeGraph.setOnScrollContentCalculated {
            scrollContent.layoutParams.apply {
                width = it.width()
                height = it.height()
                scrollContent.requestLayout()
                scrollContent.invalidate()
            }
        }
        addView(root)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onScrollChanged(view: View?, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
        updateGraphScroll(scrollX)
    }

    /**
     * Subscribes only when the context is a BaseActivity; each settings emission goes through the
     * graphSettings setter to the graph, and the subscription is added to removed.
     */
    private fun observeGraphSettingsChanges() {
        (context as? BaseActivity)?.run {
            val settingsChanges = getCookHistory(currentUserSession).graphSettings.observeSettingsChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    graphSettings = it
                }
            settingsChanges.addTo(this@ProbeGraphViewContainer.removed)
        }
    }

    private fun performHapticFeedback(
        selectedItem: GraphViewDataItem?,
        originatedFromSelf: Boolean
    ) {
        // Clicks only for selections this view made itself, and only when the item's time matches
        // the graph's current selected item; a null selection compares as time 0.
        if (selectedItem != null && isHapticFeedbackEnabled) {
            if (originatedFromSelf) {
                if (selectedItem.dataItem.time == (probeGraph.getSelectedItem()?.dataItem?.time ?: 0L))
                    // Calls View's overload that takes a feedback constant, not this method.
                    performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            }
        }
    }

    /**
     * Shows the layout at full opacity at once, then positions it in a post on the selection bar
     * so the bar is laid out and its measured sizes feed the scroll rects.
     */
    private fun showTimeSelectionIndicator(adjustedScrollX: Float) {
        timelineSelectionLayout.visibility = VISIBLE

        binding.timeSelection.alpha = 1.0f
        binding.selectionIndicator.alpha = 1.0f

        selectionBar.post { applyTimeSelectionIndicator(adjustedScrollX) }
    }

    /**
     * Pins the bubble to the top and lifts it 16 dp before moving it to the selected x.
     */
    private fun applyTimeSelectionIndicator(adjustedScrollX: Float) {
        initTimelineScrollAreas()
        binding.timeSelection.y = 0f
        binding.timeSelection.translationY = -16 * resources.displayMetrics.density
        updateTimeSelection(adjustedScrollX, true)
    }

    /**
     * Starts both views transparent and fades them in only after they are positioned, so they
     * never appear at a stale spot.
     */
    private fun showTimeSelectionIndicatorAnimated(adjustedScrollX: Float) {
        timelineSelectionLayout.visibility = VISIBLE
        binding.selectionIndicator.alpha = 0.0f
        binding.timeSelection.alpha = 0.0f

        selectionBar.post { applyAnimatedTimeSelectionIndicator(adjustedScrollX) }
    }

    private fun applyAnimatedTimeSelectionIndicator(adjustedScrollX: Float) {
        initTimelineScrollAreas()
        binding.timeSelection.y = 0f
        binding.timeSelection.translationY = -16 * resources.displayMetrics.density
        updateTimeSelection(adjustedScrollX, true)
        binding.selectionIndicator.animate().alpha(1.0f).start()
        binding.timeSelection.animate().alpha(1.0f).start()
    }

    internal fun showTimelineSelection(adjustedScrollX: Float) {
        // A no-op while the selection is visible, so repeated long presses or outside selections
        // do not rerun the positioning post.
        if (timelineSelectionLayout.isVisible) return

        if(animateSelectionVisibility) {
            showTimeSelectionIndicatorAnimated(adjustedScrollX)
        } else {
            showTimeSelectionIndicator(adjustedScrollX)
        }
    }

    /**
     * Moves the bubble to a selection-bar x; adjustedScrollX is in view coordinates and probeX is
     * the same point in content coordinates. Nothing changes when the graph has no item there.
     * Only self-originated updates publish, so selections from timeSelected or scroll syncing are
     * not echoed. Example: x 150 with scrollX 400 queries 550 and, with bubbleWidth 80, sets the
     * bubble x to 110.
     */
    private fun updateTimeSelection(adjustedScrollX: Float, originatedFromSelf: Boolean) {

        val probeX = adjustedScrollX + probeScrollView.scrollX
        if (lastTouchX == probeX) return
        Logger.c()
        probeGraph.getSelectedItem(probeX).let { graphViewDataItem ->
            if (graphViewDataItem != null) {
                performHapticFeedback(graphViewDataItem, originatedFromSelf)

                Logger.c()
                val timeSelectionWidth = binding.timeSelection.width
                Logger.c()

                lastTouchX = adjustedScrollX
                binding.timeSelection.x = adjustedScrollX - bubbleWidth / 2
                if (originatedFromSelf) {
                    timelineSelectionSubj.onNext(
                        TimeXCoordinatePair(
                            graphViewDataItem.dataItem.time,
                            adjustedScrollX
                        )
                    )
                }
            }
        }
    }

    /**
     * Handles both user scrolls and scrolls requested by the graph. A visible selection is
     * resolved again at the bubble's center, because the item under it changes as the content
     * scrolls, without publishing.
     */
    private fun updateGraphScroll(scrollX: Int) {
        if (timelineSelectionLayout.isVisible) {
            val xPos = binding.timeSelection.x + binding.timeSelection.width / 2
            updateTimeSelection(xPos, false)
        }

        probeGraph.setScroll(scrollX)
        // Unlike the probeIndex setter, this maps any index other than 1 to 3 to PROBE_ONE, so a
        // GraphScroll is published for every scroll.
        val id =
            when (probeIndex) {
                1 -> GraphId.PROBE_TWO
                2 -> GraphId.PROBE_THREE
                3 -> GraphId.PROBE_FOUR
                else -> GraphId.PROBE_ONE
            }
        scrollSubj.onNext(GraphScroll(id, scrollX))
    }

    fun getDataItem(timeX: TimeXCoordinatePair): GraphViewDataItem? {
        // Converts the pair's view x to content x before querying; returns null when no item lies
        // there.
        return probeGraph.getSelectedItem(timeX.x + probeScrollView.scrollX)
    }

    /**
     * Holds only the fields of a MotionEvent that selectionEvent reads.
     */
    data class TouchEvent(
        val x: Float,
        val y: Float,
        val action: Int,
    ) {
        companion object {
            fun fromMotionEvent(event: MotionEvent): TouchEvent {
                return TouchEvent(
                    x = event.x,
                    y = event.y,
                    action = event.action,
                )
            }
        }
    }

    /**
     * Graph touches reach the scroll view only when the gesture detector reports them as
     * unhandled; the listener itself handles only a tap that closes a visible selection.
     */
    private fun setupTouchListeners(view: View) {
        val graphTouches = binding.probeGraphView.touches()
            .subscribe {
                Logger.c()
                if (!gestureDetector.onTouchEvent(it)) {
                    probeScrollView.onTouchEvent(it)
                }
            }
        graphTouches.addTo(removed)

        val selectionBarTouches = binding. timelineSelectionBar.touches()
            .subscribe { event: MotionEvent ->
                selectionEvent(TouchEvent.fromMotionEvent(event))
            }
        selectionBarTouches.addTo(view.removed)
    }

    // Hides the parent and grandparent views when the graph has no data.
    private fun checkForEmptyData(): Boolean {
        // Both casts need a parent and a grandparent, so setting cookRecord before this view is
        // nested two levels deep throws.
        val empty = probeGraph.isDataEmpty()
        (parent as View).run {
            (parent as View).run {
                visibility = when (empty) {
                    true -> GONE
                    else -> VISIBLE
                }
            }
            visibility = when (empty) {
                true -> GONE
                else -> VISIBLE
            }
        }

        return empty
    }

    private fun applyDegreeScaleTextSize() {
        probeGraph.setDegreeScaleTextSize(degreeScaleTextSize)
    }

    private fun applyTimelineTextSize() {
        probeGraph.setTimelineTextSize(timelineTextSize)
    }

    private fun applyTempScaleWidth() {
        probeGraph.setTempScaleWidth(tempScaleWidth)
    }

    private fun applyTimelineHeight() {
        probeGraph.setTimelineHeight(timelineHeight)
    }

    private fun applyBarWidth() {
        probeGraph.setBarWidth(barWidth)
    }

    /**
     * Entry point for a selection made elsewhere. A negative x, such as the -1f in a cleared pair,
     * hides without publishing; any other x shows and moves the selection, also without
     * publishing.
     */
    fun timeSelected(adjustedScrollX: Float) {

        if (adjustedScrollX < 0f) {
            hideTimeSelection(false)
            return
        }

        showTimelineSelection(adjustedScrollX)
        updateTimeSelection(adjustedScrollX, false)
    }

    internal fun showTimeSelectionBubble() {

    }

    internal fun hideTimeSelection(originatedFromSelf: Boolean) {
        // The cleared sentinel is published only when the user caused the hide; the graph's
        // selection is cleared before the layout is hidden.
        if (originatedFromSelf) {
            timelineSelectionSubj.onNext(TimeXCoordinatePair(0, -1f))
        }
        probeGraph.clearSelection()

        if(animateSelectionVisibility) {
            hideTimelineSelectionAnimated()
        } else {
            hideTimelineSelection()
        }
    }

    private fun hideTimelineSelection() {
        timelineSelectionLayout.visibility = GONE
    }

    private fun hideTimelineSelectionAnimated() {
        binding. selectionIndicator.animate().alpha(0f).start()
        binding.timeSelection.animate().alpha(0f).withEndAction {
            finishHideTimeSelection()
        }.start()
    }

    /**
     * Resetting the rect makes the next selection-bar touch rebuild the hit areas.
     */
    private fun finishHideTimeSelection() {
        timelineSelectionRect = RectF()
        timelineSelectionLayout.visibility = GONE
    }

    /**
     * Touch and settings subscriptions are set up on each attach, before the superclass call.
     */
    override fun onAttachedToWindow() {
        binding=ProbeGraphContainerBinding.bind(this)
        setupTouchListeners(this)
        observeGraphSettingsChanges()
        super.onAttachedToWindow()
    }

    fun setGraphScroll(scrollX: Int) {
        // Fires onScrollChanged when the position changes, which syncs the graph and publishes on
        // scrollObs.
        probeScrollView.scrollTo(scrollX, 0)
    }

    /**
     * Kept last so that every property initializer above, such as scrollDisposable and the rects,
     * has run before initialize uses it.
     */
    init {
        initialize(attrs)
    }
}
