/*
 * Opens a recorded cook's detail and turns the grill temperature off in its graph options, then
 * checks that the chamber graph is no longer shown.
 */
package com.pelnolio.iotconnect.graphs

import android.view.View
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The grill temperature turned off in a session's graph options takes the chamber graph away. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class GraphOptionsTest {
    @Test
    fun grillTempOffRemovesTheChamberGraph() {
        val session = RecordedCook.recordedCook()
        RecordedCook.openDetail(session)
        val main = RecordedCook.main
        // The chamber view is looked up before the options open, so the final check is made on
        // this same view instance.
        val chamber = main.findViewById<View>(R.id.chamberGraph)
        tap(await(main, R.id.rightAction, "Options"))
        val grillTemp = await<View>(main, R.id.radioGrillTemp, "graph options")
        Phone.shoot(main, "graph-options")
        tap(grillTemp)
        // Lets the app handle the option change before the check.
        Phone.idle(main, 2000)
        // isShown is false when this view or any of its ancestors is not visible, so hiding the
        // graph's container also passes.
        assertFalse("the chamber graph still shows", chamber.isShown)
    }
}
