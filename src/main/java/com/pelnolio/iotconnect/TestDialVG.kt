/*
 * Supplies a view generator for the dial screen: each call to generate inflates a new dial binding
 * with the activity's layout inflater and returns its root view.
 */
package com.pelnolio.iotconnect

import android.view.View
import com.pelnolio.iotconnect.databinding.DialBinding
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater

class TestDialVG(private val stack: ValueSubject<List<ViewGenerator>>): ViewGenerator {


    override fun generate(dependency: ActivityAccess): View {
        return DialBinding.inflate(dependency.layoutInflater).root




    }

}
