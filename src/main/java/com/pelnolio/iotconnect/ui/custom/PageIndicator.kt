/*
 * Draws a row of small dots, one per page, with the dot at selectedPage (a zero-based index) shown
 * red and every other dot grey. Setting numberOfPages rebuilds all of the dots. Setting
 * selectedPage only recolors the dots that already exist, so an index outside the range leaves
 * every dot grey.
 */
package com.pelnolio.iotconnect.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.pelnolio.iotconnect.R

class PageIndicator(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)  {

    /**
     * Every assignment removes all of the dots and recreates them.
     */
    var numberOfPages: Int = 0
        set(value) {
            field = value; addIndicators()
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        numberOfPages = 2
        addIndicators()
    }

    /**
     * This compares against child indexes starting at 0, so a value of 1 highlights the second
     * dot.
     */
    var selectedPage: Int = 1
        set(value) {
            field = value; updateIndicators()
        }

    private fun addIndicator(index: Int) {
        View(context).apply {
            layoutParams = getIndicatorParams()
            setBackgroundResource(if (index == selectedPage) R.drawable.circle_red_fill else R.drawable.circle_grey_fill)
            addView(this)
        }
    }

    private fun addIndicators() {
        removeAllViews()
        (0 until numberOfPages).forEach {
            addIndicator(it)
        }

        invalidate()
    }

    /**
     * Dots are 10dp square and have an 8dp end margin. At a density of 2.0 that is 20px and 16px;
     * at a density of 1.5 it is 15px and 12px, since toInt truncates any fraction.
     */
    private fun getIndicatorParams(): LayoutParams {
        val pixelDensity: Float = resources.displayMetrics.density
        val widthHeight = (10 * pixelDensity).toInt()
        val marginEnd = (8 * pixelDensity).toInt()

        val params = LayoutParams(widthHeight, widthHeight)
        params.marginEnd = marginEnd
        return params
    }

    private fun updateIndicators() {
        children.forEachIndexed { ordinal, it ->
            it.setBackgroundResource(if (ordinal == selectedPage) R.drawable.circle_red_fill else R.drawable.circle_grey_fill)
        }
    }
}
