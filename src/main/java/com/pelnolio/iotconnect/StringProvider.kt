/*
 * Abstracts string lookup by resource id and access to Android Resources.
 */
package com.pelnolio.iotconnect

import android.content.res.Resources

interface StringProvider {
    fun getString(stringRes: Int): String
    val resources: Resources
}
