package com.pelnolio.iotconnect.ui.home

import android.content.res.Resources
import com.pelnolio.User
import com.pelnolio.iotconnect.R

/**
 * Two-word names give two letters, e.g. "jane doe" gives "JD"; an empty word makes the indexing
 * fail, which yields an empty string.
 */
fun User.initials(resources: Resources): String =
    try {
        val components = getName(resources).split(" ")
        (if (components.size > 1)
            components[0][0] + "" + components[1][0]
        else
            components[0][0].toString()).uppercase()
    } catch (e: IndexOutOfBoundsException) {
        ""
    }

fun User.getName(resources: Resources): String {
    // An empty name falls back to the update-profile prompt, so initials come from that text.
    var name = if (name.isEmpty()) resources.getString(R.string.update_profile) else name
    return name
}
