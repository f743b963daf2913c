/*
 * Hosts view generators in a swap view that fills the activity. onCreate shows the companion's
 * stack, which all instances share, in a new swap view and sets it as the content.
 */
package com.pelnolio.iotconnect

import android.os.Bundle
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.SwapView
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.showIn

class VgActivity : BaseActivity() {
    companion object {
        private val stack = ValueSubject<List<ViewGenerator>>(listOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val swapView = SwapView(this)
        stack.showIn(swapView, this)
        setContentView(swapView)
    }
}
