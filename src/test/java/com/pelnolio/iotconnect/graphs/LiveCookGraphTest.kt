package com.pelnolio.iotconnect.graphs

import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 27: the grill's current session, recorded from the app, shows in History's live cook with its readings drawn. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class LiveCookGraphTest {
    @Test
    fun liveGraphShowsTheRecordedCook() {
        RecordedCook.recordedCook()
        RecordedCook.openHistory()
        val main = RecordedCook.main
        val live = await<android.view.View>(main, R.id.liveCook, "live cook row")
        Phone.shoot(main, "history-list")
        tap(live)
        RecordedCook.showsChamberAndProbes()
        Phone.shoot(main, "live-graph")
    }
}
