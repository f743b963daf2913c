package com.pelnolio.iotconnect.utilities

import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable span to add to a spannable string in a text view;
 * a click on it invokes [onLinkClicked].
 */
internal class CCLinkSpan(private val onLinkClicked: () -> Unit) : ClickableSpan() {
    /**
     * Every click runs the callback; the span keeps no state of its own.
     */
    override fun onClick(widget: View) {
        onLinkClicked()
    }
}
