package com.pelnolio.iotconnect.graphs

import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.standin.StandInServer
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The grill's current session, recorded from the app, shows in History's live cook with its readings drawn, and its edit renames it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class LiveCookGraphTest {
    @Test
    fun liveGraphShowsTheRecordedCook() {
        // recordedCook also made this session the grill's current one, which is what the live cook
        // row stands for.
        RecordedCook.recordedCook()
        RecordedCook.openHistory()
        val main = RecordedCook.main
        // liveCook is the grill's current session and not a row of sessionList.
        val live = await<android.view.View>(main, R.id.liveCook, "live cook row")
        Phone.shoot(main, "history-list")
        tap(live)
        RecordedCook.showsChamberAndProbes()
        Phone.shoot(main, "live-graph")
        // on the live session: its edit renames the grill's current session on the server
        tap(await(main, R.id.centerAction, "Edit"))
        await<android.widget.EditText>(main, R.id.titleInput, "name field").setText("Live brisket")
        tap(main.findViewById(R.id.rightAction))
        // The rename must reach the grill's currentSession on the server, so the grills are polled
        // and not cookSessions.
        Phone.until(main, "live session renamed") { StandInServer.grills.all().any { it.currentSession?.name == "Live brisket" } }
    }
}
