package com.pelnolio.iotconnect.graphs

import android.widget.LinearLayout

interface GraphViewGenerator {
    /**
     * Configures the right side of the app bar; implementations may hide it.
     */
    fun setupRightAction(view: LinearLayout)

    /**
     * Lets the generator set the text in the center of the app bar.
     *
     * @return true if you set the text. False if you did not.
     */
    fun setupCenterAction(view: LinearLayout):Boolean
}
