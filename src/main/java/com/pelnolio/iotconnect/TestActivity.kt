/*
 * Activity that shows a stack of view generators in a SwapView. The stack lives in the companion
 * object, so every instance and recreation shares it; it is seeded through reset with a TestVG.
 */
package com.pelnolio.iotconnect

import android.os.Bundle
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.SwapView
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.reset
import com.lightningkite.rx.viewgenerators.showIn

open class TestActivity : BaseActivity() {
    companion object {
        private val activityStack = ValueSubject<List<ViewGenerator>>(listOf()).apply {
            reset(TestVG())
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_activity)
        activityStack.showIn(findViewById<SwapView>(R.id.vgContent), this)
    }
}
