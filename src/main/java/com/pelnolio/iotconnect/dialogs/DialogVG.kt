/*
 * Base type for dialog view generators: each supplies an integer id and is shown with a pull-up
 * stack transition.
 */
package com.pelnolio.iotconnect.dialogs

import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.transition.StackTransition
import com.lightningkite.rx.viewgenerators.transition.UsesCustomTransition

abstract class DialogVG : ViewGenerator, UsesCustomTransition {
    abstract val id: Int
    /**
     * Subclasses get PULL_UP unless they override it again.
     */
    override val transition: StackTransition get() = StackTransition.PULL_UP
}
