/*
 * Contract for a dial handle that the dial positions, hit-tests against touches and draws.
 */
package com.pelnolio.iotconnect

import android.graphics.Canvas
import android.graphics.PointF

interface DialHandle {

  val width: Int

  var point: PointF?

  operator fun contains(point: PointF): Boolean

  fun draw(canvas: Canvas?)

  fun setActive(active: Boolean)

}
