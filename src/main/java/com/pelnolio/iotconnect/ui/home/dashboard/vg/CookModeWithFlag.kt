/*
 * Combines a cook mode and a boolean flag into one Pair, for use when joining two RxJava streams.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.ui.home.GrillCookMode
import io.reactivex.rxjava3.functions.BiFunction

object CookModeWithFlag : BiFunction<GrillCookMode, Boolean, Pair<GrillCookMode, Boolean>> {
    override fun apply(cookMode: GrillCookMode, flag: Boolean) = cookMode to flag
}
