/*
 * Draws a dial handle as two concentric circles at its current point, the outer one first and the
 * inner one on top. Touches are hit-tested against a square that extends touchTargetSize each way
 * from that point.
 */
package com.pelnolio.iotconnect

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF

class GrillDialHandle(private var innerPaint: Paint,
                      private var outerPaint: Paint,
                      private val touchTargetSize: Float) : DialHandle {

  override var point: PointF? = null
  private var active: Boolean = false
  override val width: Int get() = outerRadius.toInt()

  private val handleRect: RectF
    get() = RectF(pointNotNull.x - touchTargetSize, pointNotNull.y - touchTargetSize,
        pointNotNull.x + touchTargetSize, pointNotNull.y + touchTargetSize)

  /**
   * A point that has not been set falls back to the origin. Until the dial assigns a position,
   * contains checks a square around (0, 0).
   */
  private val pointNotNull: PointF get() = point ?: PointF(0f, 0f)

  override operator fun contains(point: PointF): Boolean {
    return handleRect.contains(point.x, point.y)
  }

  override fun draw(canvas: Canvas?) {
    point?.let { point ->
      canvas?.drawCircle(point.x, point.y, outerRadius, outerPaint)
      canvas?.drawCircle(point.x, point.y, innerRadius, innerPaint)
    }
  }

  override fun setActive(active: Boolean) {
    this.active = active
  }

}
