package com.pelnolio.iotconnect.graphs

import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.tap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 29: a session tapped in History opens its detail with lines for the chamber and each probe read. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class SessionDetailTest {
    @Test
    fun sessionDetailDrawsChamberAndProbes() {
        val session = RecordedCook.recordedCook()
        RecordedCook.openHistory()
        tap(Phone.row(RecordedCook.main, R.id.sessionList, R.id.viewSessionName, session.name))
        RecordedCook.showsChamberAndProbes()
        Phone.shoot(RecordedCook.main, "session-detail")
    }
}
