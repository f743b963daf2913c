/*
 * Lets the graph options layout be placed directly in XML by inflating it into this frame.
 */
package com.pelnolio.iotconnect.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.pelnolio.iotconnect.R

class GraphOptionsView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

  init {
      inflate(context, R.layout.view_graph_options, this)
  }
}
