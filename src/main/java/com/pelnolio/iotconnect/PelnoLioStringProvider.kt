/*
 * Resolves string resource ids through the Resources it is given.
 */
package com.pelnolio.iotconnect

import android.content.res.Resources

class PelnoLioStringProvider(override val resources: Resources): StringProvider {
    override fun getString(stringRes: Int): String = resources.getString(stringRes)
}
