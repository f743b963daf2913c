package com.pelnolio.iotconnect.graphs

import android.widget.EditText
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Edit on a session's detail renames it on the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class EditSessionTest {
    @Test
    fun editRenamesTheSessionOnTheServer() {
        val session = RecordedCook.recordedCook()
        RecordedCook.openDetail(session)
        val main = RecordedCook.main
        tap(await(main, R.id.centerAction, "Edit"))
        await<EditText>(main, R.id.titleInput, "name field").setText("Pork shoulder")
        Phone.shoot(main, "session-edit")
        // The right-hand action submits the new name; the polling below waits for the result.
        tap(main.findViewById(R.id.rightAction))
        // Polls up to 100 rounds of at least 100 ms each, idling the main screen every round so
        // the save can finish. Once the name matches, the remaining rounds do nothing, and the
        // assertion below reports a timeout.
        repeat(100) { if (StandInServer.cookSessions[session._id.toString()]?.name != "Pork shoulder") { Phone.idle(main); Thread.sleep(100) } }
        assertEquals("Pork shoulder", StandInServer.cookSessions[session._id.toString()]?.name)
    }
}
