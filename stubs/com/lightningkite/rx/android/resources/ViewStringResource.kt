// Stand-in for com.lightningkite.rx.android.resources (not served by any registry): a string named by its resource id.
package com.lightningkite.rx.android.resources

import android.widget.TextView
import androidx.annotation.StringRes

/** A string that a view resolves against its own resources. */
data class ViewStringResource(@StringRes val resource: Int)

fun TextView.setText(value: ViewStringResource) = setText(value.resource)
