/*
 * One dashboard tab's label, active flag and enabled flag.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.state

data class TabState(
    val text: String,
    val isActive: Boolean,
    val isEnabled: Boolean,
)
