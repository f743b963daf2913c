/*
 * A FrameLayout that shows one dot per probe and slides a card over the selected dot, with that
 * page's probe number as its label. The left and right buttons step the page index, wrap it around
 * numberOfProbes and emit the new index to subscribers of observePageChange. Changing
 * numberOfProbes rebuilds the dots in a posted callback and repositions the card in a second,
 * nested post. The card's target comes from each dot's laid-out x and y, so positioning only works
 * once the row has been measured.
 */
package com.pelnolio.iotconnect.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import logging.Logger
import com.pelnolio.iotconnect.R
import io.reactivex.rxjava3.disposables.Disposable
import logging.LoggerHolder
import io.reactivex.rxjava3.core.Emitter
import io.reactivex.rxjava3.core.Observable

/**
 * The XML attributes supply the starting dot count (default 4) and the selected page.
 */
class ProbePagerIndicator(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    var liveGraph: Boolean = false
    var numberOfProbes: Int = 0
        set(value) {
            LoggerHolder.instance.log()
            // Only a real change rebuilds the dots, so setting the same count again neither
            // reinflates nor repositions.
            if (field != value) {
                field = value
                post {
                    updateLayout()
                    // Posted again so the new dots are laid out before the selected card is
                    // positioned over one of them.
                    post {
                        updateCurrentPage()
                        invalidate()
                    }
                }
            }
        }

    val textColor: Int by lazy { ContextCompat.getColor(context, R.color.pagerIndicatorSelected) }

    /**
     * The setter queues a reposition for after pending layout but does not check range, so callers
     * keep the value within 0 until numberOfProbes.
     */
    private var currentPage: Int = 0
        set(value) {
            field = value
            post {
                updateCurrentPage()
                invalidate()
            }
        }


    /**
     * Maps a dot index to the probe number shown on the card; a dot at or beyond probes.size is
     * never marked as selected.
     */
    var probes: List<Int> = listOf(1, 2, 3, 4)

    private val layoutInflater by lazy { LayoutInflater.from(context) }

    private val indicatorLayout: LinearLayout by lazy{
        this@ProbePagerIndicator.findViewById<LinearLayout>(R.id.indicatorLayout)
    }

    /**
     * publish().refCount() lets all subscribers share one emitter; when the last one disposes,
     * emitter becomes null and page clicks emit nothing until someone subscribes again.
     */
    val observePageChange: Observable<Int> by lazy {
        Observable.create<Int> { emitter ->
            emitter.setDisposable(Disposable.fromRunnable { this@ProbePagerIndicator.emitter = null })
            this@ProbePagerIndicator.emitter = emitter
        }
                .publish()
                .refCount()
    }

    /**
     * Non-null only while observePageChange has at least one subscriber.
     */
    private var emitter: Emitter<Int>? = null


    val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    init {
        initialize(attrs)
    }

    /**
     * Clears focus from any focused child, steps the page, then emits the index after wrap-around.
     */
    private fun changePage(button: View) {
        this.findFocus()?.clearFocus()
        if (button.id == R.id.pageLeft) {
            decrementPage()
        } else {
            incrementPage()
        }
        emitter?.onNext(currentPage)
    }

    private fun decrementPage() {
        val previousPage = currentPage - 1
        // With 4 probes, stepping left from page 0 gives -1, which wraps to 3.
        currentPage = if (previousPage < 0) numberOfProbes - 1 else previousPage
        updateCurrentPage()
    }

    private fun incrementPage() {
        val nextPage = currentPage + 1
        // With 4 probes, stepping right from page 3 gives 4, which wraps to 0.
        currentPage = if (nextPage >= numberOfProbes) 0 else nextPage
        updateCurrentPage()
    }

    private fun initialize(attrs: AttributeSet?) {
        // Inflating with this view as the root adds the layout as its children, so the
        // findViewById calls below and the lazy indicatorLayout can find them.
        View.inflate(context, R.layout.view_probe_pager_indicator, this)
        this.findViewById<TextView>(R.id.selectedIndicatorText).setTextColor(this.textColor)
        if (attrs != null) {
            val typedArray =
                context.theme.obtainStyledAttributes(attrs, R.styleable.ProbePagerIndicator, 0, 0)

            // These assignments go through the setters, so they queue the posted rebuild and
            // reposition.
            numberOfProbes = typedArray.getInt(R.styleable.ProbePagerIndicator_number_of_probes, 4)
            currentPage = typedArray.getInt(R.styleable.ProbePagerIndicator_selected_page, 0)
        }
        this.findViewById<View>(R.id.pageRight).setOnClickListener { changePage(it) }
        this.findViewById<View>(R.id.pageLeft).setOnClickListener { changePage(it) }
        // Runs once more after 100 ms so that the dots exist and have coordinates before the card
        // is placed.
        postDelayed({
            updateCurrentPage()
            updateLayout()
            invalidate()
        }, 100)
    }

    /**
     * Checks every dot, and only for the one at currentPage moves the card and labels it with
     * probes[index].
     */
    private fun updateCurrentPage() {
        (0 until indicatorLayout.childCount).forEach { index ->
            LoggerHolder.instance.log()
            val selectedPageContainer = indicatorLayout.childCount
            Logger.trace()
            if (index < probes.size) {
                val indicatorLayout = this.indicatorLayout.getChildAt(index)
                val selectedPageIndicator =
                    this.findViewById<View>(R.id.indicatorLayoutContainer)
                        .findViewById<CardView>(R.id.selectedPageIndicator)
                val indicatorDot = indicatorLayout.findViewById<CardView>(R.id.indicatorDot)
                //set probe number
                val probeNumber = probes[index]

                Logger.trace()
                if (index == currentPage) {
                    // put selected page indicator over its position
                    updateSelectedPage(selectedPageIndicator, indicatorLayout, indicatorDot, probeNumber)
                }
            }
        }
    }

    /**
     * Places the card at once, without animation, and labels it with the position itself rather
     * than probes[position]; setting currentPage then queues the usual reposition.
     */
    fun setCurrentIndex(index: Int) {
        val selectedPageContainer = indicatorLayout.childCount
        (0 until selectedPageContainer).forEach { position ->
            val indicatorLayout = this.indicatorLayout.getChildAt(position)
            val selectedPageIndicator =
                this.findViewById<View>(R.id.indicatorLayoutContainer)
                    .findViewById<CardView>(R.id.selectedPageIndicator)
            val indicatorDot = indicatorLayout.findViewById<CardView>(R.id.indicatorDot)
            if (position == index) {
                // put selected page indicator over its position
                updateSelectedPage(selectedPageIndicator, indicatorLayout, indicatorDot, position, false)
            }
        }
        currentPage = index
    }

    /**
     * Nothing is redrawn here, so the new numbers appear at the next updateCurrentPage.
     */
    fun setProbeNumbers(probeNumbers: List<Int>) {
        probes = probeNumbers
    }

    private fun updateLayout() {
        val layout = findViewById<LinearLayout>(R.id.indicatorLayout)
        layout.removeAllViews()
        (0 until numberOfProbes).forEach { index ->
            val view = layoutInflater.inflate(R.layout.selected_page, layout, false)
            layout.addView(view)
        }
    }

    fun updateProbeNumber(numberOfActiveProbes: Int) {
        this.numberOfProbes = numberOfActiveProbes

    }

    private fun updateSelectedPage(
        selectedPageIndicator: CardView,
        indicatorLayout: View,
        indicatorDot: View,
        probeNumber: Int,
        animate: Boolean = true
    ) {
        // The dot's offset inside its row child plus the child's offset in the row gives the
        // target; a child at x=40 and a dot at x=8 give x=48.
        val xPositionOfDot = indicatorLayout.x + indicatorDot.x
        val yPositionOfDot = indicatorLayout.y + indicatorDot.y
        val selectedPageAnimator = selectedPageIndicator.animate()
        findViewById<TextView>(R.id.selectedIndicatorText).text =
            resources.getString(R.string.label_page_indicator, probeNumber)

        if (animate) {

            selectedPageAnimator.interpolator = BounceInterpolator()
            selectedPageAnimator.x(xPositionOfDot)
            selectedPageAnimator.y(yPositionOfDot)

            val selectedIndicatorText = findViewById<View>(R.id.selectedIndicatorText).animate()

            // The label moves in 60% of the card's duration; with the default 300 ms that is 180
            // ms.
            selectedIndicatorText.duration = (selectedPageAnimator.duration.toFloat() * 0.6).toLong()
            selectedIndicatorText.x(xPositionOfDot)
        } else {
            selectedPageIndicator.setX(xPositionOfDot)
            selectedPageIndicator.setY(yPositionOfDot)
            selectedPageIndicator.invalidate()
        }
    }
}
