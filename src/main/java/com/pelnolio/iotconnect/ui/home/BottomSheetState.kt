/*
 * Holds the resource ids and button set that configure a bottom sheet.
 */
package com.pelnolio.iotconnect.ui.home

data class BottomSheetState (
  val smallTitle: Int,
  val largeTitle: Int,
  val messageRes: Int,
  val positiveRes: Int,
  val disableOther: Boolean = false,
  val sheetButtons: SheetButtons
)
