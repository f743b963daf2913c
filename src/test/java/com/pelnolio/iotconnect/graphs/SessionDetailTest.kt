package com.pelnolio.iotconnect.graphs

import com.pelnolio.iotgrill.Phone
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
        RecordedCook.openDetail(session)
        RecordedCook.showsChamberAndProbes()
        Phone.shoot(RecordedCook.main, "session-detail")
    }
}
