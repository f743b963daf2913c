/*
 * Hosts a scrollable chamber graph and a draggable time-selection overlay, and publishes the
 * user's scrolling and time picks through Rx streams. The constructor's init block inflates the
 * layout, applies styled attributes and wires the scroll listener. Attaching to a window starts
 * the settings and touch subscriptions, which end when the view is removed. Touches on the graph
 * feed a gesture detector: a long press opens the selection bar, and a tap closes it. Drags on the
 * open bar move the marker, auto-scroll near the edges, and emit the time under the marker.
 * Callers push selections back in with timeSelected and sync scrolling with setGraphScroll.
 */
package com.pelnolio.iotconnect.graphs

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat

import com.jakewharton.rxbinding4.view.touches
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.ChamberGraphContainerBinding
import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.GraphSettings
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotconnect.utilities.densityPixels
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.density
import com.pelnolio.iotconnect.utilities.rectFInParent
import com.lightningkite.rx.android.removed

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.Objects
import java.util.concurrent.TimeUnit

import io.reactivex.rxjava3.subjects.Subject

import logging.LoggerHolder

class ChamberGraphViewContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
   /**
    * Set in initialize from the inflated binding, like the other lateinit views below, so it is
    * ready once the constructor returns.
    */
   lateinit var chamberGraph: ChamberGraphView
   private lateinit var chamberScrollView: HorizontalScrollView
   private lateinit var selectionIndicator: View
   private lateinit var emptyLayout: View
   private lateinit var scrollContentRect: View
   private lateinit var binding: ChamberGraphContainerBinding
   private lateinit var selectionBar: ConstraintLayout
   private var cookRecord: CookRecord? = null
   /**
    * Time of the last ACTION_DOWN on the selection bar, used to tell a quick tap (under 100 ms)
    * from a drag.
    */
   private var startTouches: Long = 0
   private var leftScrollRect: RectF = RectF()
   private var rightScrollRect: RectF = RectF()
   /**
    * In the selection bar's own coordinates, so it can be tested directly against that bar's touch
    * events. It is empty until initTimelineScrollAreas runs. An empty RectF contains no point, so
    * bar touches are ignored then.
    */
   private var timelineSelectionRect: RectF = RectF()
   private val scrollDisposable = CompositeDisposable()
   /**
    * Holds the unscrolled x of the marker, which each auto-scroll tick feeds back into
    * updateTimeSelection.
    */
   private var lastTouchX = 0f
   var animateSelectionVisibility = true
   private var barWidth = resources.getDimension(R.dimen.defaultBarWidth)
   private var smokeBarHeight = resources.getDimension(R.dimen.defaultSmokeBarHeight)
   private var smokeTextSize = resources.getDimension(R.dimen.graphFontSize)
   private var smokeTempScaleWidth = resources.getDimension(R.dimen.tempScaleWidth)
   private var timelineTextSize = resources.getDimension(R.dimen.graphFontSize)
   private var timelineHeight = densityPixels(8)
   /**
    * Non-null only while the matching auto-scroll is running, so repeated move events don't start
    * a second interval.
    */
   private var leftScrollObservable: Observable<Long>? = null
   private var rightScrollObservable: Observable<Long>? = null

   /**
    * Must be assigned before any selection or hide that originates from this view, or onNext
    * throws on the uninitialized property.
    */
   lateinit var timelineSelectionSubj: Subject<TimeXCoordinatePair>

   var scrollObs: Observable<GraphScroll> = PublishSubject.create<GraphScroll>()
   /**
    * Holds the subject that scrollObs starts with. Assigning a new scrollObs later does not change
    * where scroll events are emitted.
    */
   private var scrollSubj: PublishSubject<GraphScroll> = scrollObs as PublishSubject<GraphScroll>

   /**
    * Applies a selection that comes from outside. Nothing is emitted back because
    * originatedFromSelf is false on both paths.
    */
   fun timeSelected(selectionX: Float) {
      val selectionLay = binding.selectionLine.layoutParams
      if (selectionLay is ViewGroup.MarginLayoutParams) {
         // Bottom margin for the selection line: bottomGraphY divided by density, plus 8 dp. For
         // example, bottomGraphY 600 with density 3 gives 200 + 24 = 224 px.
         val timelineHeight = (chamberGraph.bottomGraphY / resources.displayMetrics.density + 8 * density)
         selectionLay.setMargins(
            selectionLay.marginStart, selectionLay.topMargin, selectionLay.marginEnd, timelineHeight.toInt()
         )

         binding.selectionLine.requestLayout()
      }

      // A negative x means "no selection", the same value hideTimeSelection(true) emits.
      if (selectionX < 0) {
         hideTimeSelection(false)
      } else {
         showTimelineSelection(selectionX)
         updateTimeSelection(selectionX, false)
      }
   }

   private fun hideSelectionBubble() {}

   private fun hideTimeSelection() {
      selectionBar.visibility = View.GONE
   }

   internal fun hideTimeSelection(originatedFromSelf: Boolean) {
      // Tells listeners the selection was cleared, using time 0 and x -1.
      if (originatedFromSelf) timelineSelectionSubj.onNext(TimeXCoordinatePair(0, -1f))
      chamberGraph.clearSelection()
      if (animateSelectionVisibility) {
         hideTimeSelectionAnimated()
      } else {
         hideTimeSelection()
      }
   }

   private fun autoScrollLeft() {
      // keep the observable as a soft switch
      if (leftScrollObservable == null) {
         // Starts at once, then ticks every 100 ms. Each tick moves the scroll 100 px left and
         // re-reads the item under the unmoved marker. The scroll listener then forwards the new
         // scroll to the graph.
         leftScrollObservable = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
         val d = leftScrollObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribe {
            chamberScrollView.scrollX = chamberScrollView.scrollX - 100
            updateTimeSelection(lastTouchX, true)
         }
         if (d != null) {
            // Kept in scrollDisposable so stopAutoScroll can cancel the interval.
            d.addTo(scrollDisposable)
         }
      }
   }

   /**
    * Mirror of autoScrollLeft, adding 100 px to the scroll on each 100 ms tick.
    */
   private fun autoScrollRight() {
      if (rightScrollObservable == null) {
         // begin to scroll right
         rightScrollObservable = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
         val d = rightScrollObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribe {
            chamberScrollView.scrollX = chamberScrollView.scrollX + 100
            updateTimeSelection(lastTouchX, true)
         }
         if (d != null) {
            d.addTo(scrollDisposable)
         }
      }
   }

   internal fun showSelectionBubble() {}

   private fun hideTimeSelectionAnimated() {
      selectionIndicator.animate().alpha(0f).start()
      // When the fade ends, the bar is hidden and its touch rect is reset to empty, so stray
      // touches do nothing until the bar is shown again.
      binding.timeSelection.animate().alpha(0f).withEndAction {
         timelineSelectionRect = RectF()
         selectionBar.visibility = View.GONE
      }.start()

   }

   /**
    * Reads the views' measured positions and sizes, so it only gives usable rects after layout.
    * The show methods call it from selectionBar.post for that reason.
    */
   private fun initTimelineScrollAreas() {
      leftScrollRect = RectF(
         binding.leftScrollArea.x,
         binding.leftScrollArea.y,
         binding.leftScrollArea.x + binding.leftScrollArea.width,
         binding.leftScrollArea.y + binding.leftScrollArea.height
      )

      rightScrollRect = RectF(
         binding.rightScrollArea.x,
         binding.rightScrollArea.y,
         binding.rightScrollArea.x + binding.rightScrollArea.width,
         binding.rightScrollArea.y + binding.rightScrollArea.height
      )

      timelineSelectionRect = RectF(
         0f,
         0f,
         binding.timelineSelectionBar.width.toFloat(),
         binding.timelineSelectionBar.height.toFloat()
      )
   }

   private fun initialize(attrs: AttributeSet?) {
      val inflater = LayoutInflater.from(context)
      // Inflated with attachToRoot false, bound, and then added by hand with addView further down.
      val view = inflater.inflate(R.layout.chamber_graph_container, this, false)

      binding = ChamberGraphContainerBinding.bind(view)
      chamberGraph = binding.chamberGraph
      emptyLayout = binding.emptyGraph
      selectionBar = binding.timelineSelectionBar
      selectionIndicator = binding.selectionIndicator

      // A true flag shows the empty-graph placeholder, and false hides it.
      chamberGraph.onDataSet = {
         if (it) {
            emptyLayout.visibility = View.VISIBLE
         } else {
            emptyLayout.visibility = View.GONE
         }
      }

      chamberScrollView = binding.chamberScrollView
      scrollContentRect = binding.scrollContent

      attrs?.let {
         val ta = context.theme.obtainStyledAttributes(it, R.styleable.ChamberGraphViewContainer, 0, 0)
         // Each setter stores the value and posts it to the graph. Attributes that are not set
         // keep the resource defaults read in the field initializers.
         setBarWidth(ta.getDimension(R.styleable.ChamberGraphViewContainer_tempBarWidth, barWidth))
         setSmokeBarHeight(ta.getDimension(R.styleable.ChamberGraphViewContainer_smokeBarHeight, smokeBarHeight))
         setSmokeTextSize(ta.getDimension(R.styleable.ChamberGraphViewContainer_smokeTextSize, smokeTextSize))
         setSmokeTempScaleWidth(
            ta.getDimension(R.styleable.ChamberGraphViewContainer_chamberTempScaleWidth, smokeTempScaleWidth)
         )
         setTimelineHeight(ta.getDimension(R.styleable.ChamberGraphViewContainer_chamberTimelineHeight, timelineHeight))
         setTimelineTextSize(
            ta.getDimension(R.styleable.ChamberGraphViewContainer_chamberTimelineTextSize, timelineTextSize)
         )
      }

      addView(view)

      // Every scroll change, including ones from setGraphScroll and auto-scroll, is passed to the
      // graph and published as a CHAMBER_GRAPH GraphScroll.
      chamberScrollView.setOnScrollChangeListener(OnScrollChangeListener { scrollV, scrollX, scrollY, oldScrollX, oldScrollY ->
         LoggerHolder.d()
         chamberGraph.setScroll(scrollX)
         scrollSubj.onNext(
            GraphScroll(
               GraphId.CHAMBER_GRAPH, scrollX
            )
         )
      })

      // Sizes the scroll content view to the graph's content rect, which sets how far the
      // HorizontalScrollView can scroll.
      chamberGraph.onScrollContentRectCalculated = { rect: Rect ->
         val scrollLayoutParams = scrollContentRect.layoutParams
         scrollLayoutParams.width = rect.width()
         scrollLayoutParams.height = rect.height()

         scrollContentRect.requestLayout()
         scrollContentRect.invalidate()
      }
   }

   fun updateSession(session: LocalCookSession, record: CookRecord) {
      this.cookRecord = record
      chamberGraph.updateSession(session, record)
   }

   var graphSettings: GraphSettings = GraphSettings()
      set(value) {
         field = value
         chamberGraph.graphSettings = this.graphSettings
      }

   /**
    * Starts at -1 so the first setGraphScroll call, even to 0, is applied.
    */
   private var lastScrollUpdate = -1

   private fun observeGraphSettingsChanges() {
      // Requires the view's context to be a BaseActivity, or the cast throws. Updates are
      // delivered on the main thread and stop when the view is removed.
      val settingsChanges = (context as BaseActivity).getCookHistory(baseActivity.currentUserSession).graphSettings
         .observeSettingsChanges().observeOn(AndroidSchedulers.mainThread())
         .subscribe { graphSettings = it }
      settingsChanges.addTo(removed)
   }

   override fun onAttachedToWindow() {
      // Runs on every attach, so each attach adds another pair of subscriptions.
      observeGraphSettingsChanges()
      setupTouchListeners(this)
      super.onAttachedToWindow()
   }

   // region Touch handling
   private fun performHapticFeedback(selectedItem: GraphViewDataItem?, originatedFromSelf: Boolean) {
      // only produce bump when coming from the timeline scrolling and not when the timeline condition are updating the selection
      if (selectedItem != null && isHapticFeedbackEnabled && originatedFromSelf) {
         // if the new selected item is equal to the last calling of the timeline then fire the bump
         if (selectedItem.dataItem.time == chamberGraph.selectedItem?.dataItem?.time ?: 0L) {
            // The bump fires only when the item under the marker has the same time as the graph's
            // current selection, with 0 used when the graph has none.
            performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
         }
      }
   }

   internal fun showTimelineSelection(selectionX: Float) {
      // Does nothing if the bar is already shown, so a repeated long press or timeSelected call
      // does not restart the animation.
      if (selectionBar.visibility == View.VISIBLE) return

      if (animateSelectionVisibility) {
         showTimeSelectionIndicatorAnimated(selectionX)
      } else {
         showTimeSelectionIndicator(selectionX)
      }
   }

   private fun showTimeSelectionIndicatorAnimated(selectionX: Float) {
      selectionBar.visibility = View.VISIBLE
      selectionIndicator.alpha = 0f
      // Deferred until the bar, which was just made visible, has been laid out. This lets
      // initTimelineScrollAreas read real sizes.
      selectionBar.post {
         initTimelineScrollAreas()

         binding.timeSelection.y = 0f
         // Raises the marker by 16 dp above the top of the bar, which is -32 px at density 2.
         binding.timeSelection.translationY = 16 * resources.displayMetrics.density * -1

         updateTimeSelection(selectionX, true)

         selectionIndicator.animate().alpha(1f).start()
      }
   }

   private fun showTimeSelectionIndicator(selectionX: Float) {
      selectionBar.visibility = View.VISIBLE

      binding.timeSelection.alpha = 1f
      // The marker is made non-focusable and non-clickable so it does not take touches meant for
      // the bar under it.
      binding.timeSelection.isFocusable = false
      binding.timeSelection.isClickable = false

      selectionBar.post {
         initTimelineScrollAreas()

         binding.timeSelection.y = 0f
         binding.timeSelection.translationY = 16 * resources.displayMetrics.density * -1

         updateTimeSelection(selectionX, true)
      }
   }

   /**
    * Moves the marker and, when the change comes from this view, emits the time of the item under
    * it. The item is looked up at the content x (touch x plus scroll), while the marker is placed
    * at the on-screen x.
    */
   private fun updateTimeSelection(selectionX: Float, originatedFromSelf: Boolean) {
      LoggerHolder.d()
      val xScrolled = selectionX + chamberScrollView.scrollX
      // Returns early when the stored x equals the new content x.
      if (lastTouchX == xScrolled) return

      // Update last touch
      lastTouchX = selectionX

      // Update the selection position
      val selectionPos = selectionX - timeSelectionWidth / 2
      // Centers the marker on the touch. For example, x 100 with a 20 px marker gives a left edge
      // of 90.
      binding.timeSelection.x = selectionPos
      binding.timeSelection.visibility = VISIBLE
      binding.timeSelection.alpha = 1f

      val selectedItem = chamberGraph.getSelectedItem(xScrolled)

      // Update the selection
      performHapticFeedback(selectedItem, originatedFromSelf)
      Objects.toString(selectedItem)
      LoggerHolder.d()
      if (selectedItem != null) {
         selectedItem.dataItem
         if (originatedFromSelf) {
            timelineSelectionSubj.onNext(TimeXCoordinatePair(selectedItem.dataItem.time, selectionX))
         }
      }
   }

   private fun setupTouchListeners(view: View) {
      // Graph touches go to the gesture detector first. Any event it does not consume is passed to
      // the scroll view, so dragging the graph still scrolls it.
      val graphTouches = chamberGraph.touches().subscribe { event: MotionEvent ->
         val gestureEvent = gestureDetector.onTouchEvent(event)
         LoggerHolder.d()
         if (!gestureEvent) {
            chamberScrollView.onTouchEvent(event)
         }
      }
      graphTouches.addTo(removed)

      val selectionBarTouches = binding.timelineSelectionBar.touches().subscribe { event: MotionEvent ->
         if (event.action == MotionEvent.ACTION_CANCEL || !timelineSelectionRect.contains(event.x, event.y)) {
            stopAutoScroll()
            return@subscribe
         }

         if (event.action == MotionEvent.ACTION_DOWN) {
            // set start touch time to determine if it was a tap
            startTouches = System.currentTimeMillis()

            // Show selection bubble on touch
            showSelectionBubble()
         }
         val touchDuration = System.currentTimeMillis() - startTouches

         // Releasing a touch always stops auto-scroll. A tap shorter than 100 ms that lands on the
         // indicator also closes the selection.
         if (event.action == MotionEvent.ACTION_UP) {
            hideSelectionBubble()
            stopAutoScroll()

            // check if tapped on the selection bar
            val isClickedOnBar = selectionIndicator.rectFInParent().contains(event.x, event.y)
            if (touchDuration < 100L && isClickedOnBar) {
               hideTimeSelection(true)
            }
            return@subscribe
         }

         // auto scroll logic
         if (leftScrollRect.contains(event.x, event.y)) {
            autoScrollLeft()
         } else if (rightScrollRect.contains(event.x, event.y)) {
            autoScrollRight()
         } else {
            stopAutoScroll()
         }

         // For down and move events inside the bar, the marker follows the finger after the
         // auto-scroll state is updated.
         updateTimeSelection(event.x, true)
      }
      selectionBarTouches.addTo(view.removed)
   }

   private fun stopAutoScroll() {
      LoggerHolder.d()
      // clear cancels the running interval but keeps the container usable. Nulling both fields
      // lets the next edge touch start a new one.
      scrollDisposable.clear()
      leftScrollObservable = null
      rightScrollObservable = null
   }

   private val listener: GestureDetector.OnGestureListener = object : GestureDetector.OnGestureListener {
      // Returning false leaves the down event to the scroll view. The detector still tracks the
      // gesture for taps and long presses.
      override fun onDown(e: MotionEvent): Boolean {
         return false
      }

      override fun onShowPress(e: MotionEvent) {}
      override fun onSingleTapUp(e: MotionEvent): Boolean {
         // if already visible, hide timeline selection bar
         return if (selectionBar.visibility == View.VISIBLE) {
            hideTimeSelection(true)
            true
         } else {
            false
         }
      }

      override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
         return false
      }

      // A long press opens the selection at the pressed x, unless it is already open.
      override fun onLongPress(e: MotionEvent) {
         if (selectionBar.visibility == View.VISIBLE) return
         setTimelineSelectionPosition(e, this@ChamberGraphViewContainer)
         showTimelineSelection(e.x)
         showSelectionBubble()
      }

      override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
         return false
      }
   }

   /**
    * Declared after listener because property initializers run in order.
    */
   private val gestureDetector = GestureDetectorCompat(context, listener)
   private val timeSelectionWidth: Float = resources.getDimension(R.dimen.timeSelectionWidth)
   //endregion


   // Property sets
   private fun setBarWidth(value: Float) {
      barWidth = value
      // Posted so the graph receives the value from the view's message queue, not during
      // construction. The setters below follow the same pattern.
      post { chamberGraph.barWidth = barWidth }
   }

   private fun setSmokeBarHeight(value: Float) {
      smokeBarHeight = value
      post(Runnable { chamberGraph.smokeBarHeight = smokeBarHeight })
   }

   private fun setSmokeTextSize(value: Float) {
      smokeTextSize = value
      post { chamberGraph.smokeTextSize = smokeTextSize }
   }

   private fun setSmokeTempScaleWidth(value: Float) {
      smokeTempScaleWidth = value
      post { chamberGraph.smokeTempScaleWidth = smokeTempScaleWidth }
   }

   private fun setTimelineHeight(value: Float) {
      timelineHeight = value
      post(Runnable { chamberGraph.timelineHeight = timelineHeight })
   }

   private fun setTimelineTextSize(value: Float) {
      timelineTextSize = value
      post { chamberGraph.timelineTextSize = timelineTextSize }
   }

   fun setGraphScroll(x: Int) {
      // Skips repeats of the last applied value, so an echoed scroll does not trigger another
      // scrollTo.
      if (x == lastScrollUpdate) return

      lastScrollUpdate = x

      chamberScrollView.scrollTo(x, 0)
   }

   internal fun setTimelineSelectionPosition(event: MotionEvent, view: View) {
      // The item is looked up at the content x. If no item is found there, the marker is not
      // moved.
      val xScrolled = chamberGraph.getSelectedItem(event.x + chamberScrollView.scrollX)
      if (xScrolled != null) {
         val touchPoint = TouchPoint(event.x, event.y)

         binding.timeSelection.x = touchPoint.x - binding.timeSelection.width / 2

         // Places the marker above the touch by its own height plus 44 dp, which is 88 px at
         // density 2. The show methods later reset y to 0 in their posted block.
         binding.timeSelection.y = event.y - binding.timeSelection.height - 44 * resources.displayMetrics.density
      }
   }

   /**
    * Placed last so every property initializer above, including gestureDetector and
    * timeSelectionWidth, has already run when initialize executes.
    */
   init {
      initialize(attrs)
   }
}
