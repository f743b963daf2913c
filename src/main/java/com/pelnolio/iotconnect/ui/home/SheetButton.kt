/*
 * Pairs a label with the click handler it runs.
 */
package com.pelnolio.iotconnect.ui.home

import android.view.View

data class SheetButton(val text: String, val action: (View) -> Unit)
