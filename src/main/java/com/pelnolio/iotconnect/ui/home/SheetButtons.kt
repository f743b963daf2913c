/*
 * Holds up to three optional sheet buttons, each absent by default.
 */
package com.pelnolio.iotconnect.ui.home

data class SheetButtons(val first: SheetButton? = null, val second: SheetButton? = null, val third: SheetButton? = null)
