/*
 * Wraps the dashboard's tab list in a holder compared by its list contents.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.state

class DashboardTabState(
    val tabs: List<TabState>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DashboardTabState) return false
        return tabs == other.tabs
    }

    /**
     * Uses the list's hash so that equal states hash alike.
     */
    override fun hashCode(): Int = tabs.hashCode()

    override fun toString(): String = "DashboardTabState(tabs=$tabs)"
}
