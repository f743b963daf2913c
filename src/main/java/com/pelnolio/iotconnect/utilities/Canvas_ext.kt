package com.pelnolio.iotconnect.utilities

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

/**
 * Draws [text] with its bounds centred on ([textX], [textY]).
 */
fun Canvas.drawTextCentered(text: String, textX: Float, textY: Float, paint: Paint) {
    val bounds = Rect()
    paint.getTextBounds(text, 0, text.length, bounds)
    // Subtracting the bounds' centre also cancels side bearing and baseline offset. For example,
    // bounds (0,-20)-(40,0) drawn at (100,50) land at (80,60).
    drawText(text, textX - bounds.exactCenterX(), textY - bounds.exactCenterY(), paint)
}
