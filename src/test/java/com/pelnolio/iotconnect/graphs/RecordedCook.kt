package com.pelnolio.iotconnect.graphs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.content.ContextCompat
import com.lightningkite.lightningdb.modification
import com.pelnolio.CookSession
import com.pelnolio.CookSessionUpdate
import com.pelnolio.currentSession
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.CCGrillApi
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.standin.StandInServer
import org.robolectric.Robolectric
import java.time.Instant

/** For the History tests: a cook recorded from the app, with readings the stand-in server holds, seen in History. */
object RecordedCook {
    /**
     * Every helper here uses this. recordedCook sets it, or a caller does, as PelletLiveGraphTest
     * does.
     */
    lateinit var main: PelnoLioConnectActivity

    /**
     * Signs in, sets the grill up and records a cook as the gas dashboard's record toggle does; the cook, Brisket, began an hour
     * ago and the server holds its readings of the chamber and of probes 1 and 2, every 5 minutes.
     */
    fun recordedCook(): CookSession {
        Phone.start()
        Phone.signIn()
        main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        val grill = Phone.setUpGrill(main)
        // This records on the server just as the record toggle would, and waits for the resulting
        // session.
        val recorded = Phone.result(main, CCGrillApi(PelnoLioConnectActivity.cCAuth).toggleRecording(grill._id)).get()
        // The start is moved back an hour so all the readings below fall inside the session.
        val session = recorded.copy(name = "Brisket", start = Instant.now().minusSeconds(3600))
        // The grill's currentSession is given the renamed, backdated copy, so the server matches
        // what is returned.
        Phone.result(main, main.auth.currentSession.get().grill.modify(grill._id, modification { it.currentSession assign session }))
        // Step 5 over 0..60 gives 13 reading times: minute 0, 5, and so on up to 60.
        for (minute in 0L..60L step 5) {
            val time = session.start.plusSeconds(minute * 60)
            // The chamber reading is 150 + 2 × minute, so 150 at the start and 270 at 60 minutes.
            StandInServer.cookSessionUpdates.put(CookSessionUpdate(session = session._id, grillId = grill._id, time = time, chamber = (150 + minute * 2).toShort()))
            // Probe numbers 0 and 1 are probes 1 and 2 on screen. At 60 minutes they read 120 and
            // 130, each with a goal of 165.
            for (probe in 0..1) StandInServer.cookSessionUpdates.put(CookSessionUpdate(session = session._id, grillId = grill._id, time = time,
                probeNumber = probe.toByte(), probeTemp = (60 + minute + probe * 10).toShort(), probeGoal = 165))
        }
        return session
    }

    fun openHistory() {
        tap(await(main, R.id.menuButton, "dashboard"))
        // The item's container is tapped because it is the click target, not menuHistory itself.
        tap(await<View>(main, R.id.menuHistory, "menu").findViewById(R.id.menuItemContainer))
    }

    /** History, then the recorded [session]'s row: its detail, once its chamber graph is drawn. */
    fun openDetail(session: CookSession) {
        openHistory()
        tap(Phone.row(main, R.id.sessionList, R.id.viewSessionName, session.name))
        // The detail counts as open only once its chamber graph draws.
        shows(await(main, R.id.chamberGraph, "chamber graph"), R.color.graphChamberBarColor, "chamber graph")
    }

    /** Whether [view], drawn, shows a pixel of [color] (within 20 s while the app loads). */
    fun shows(view: View, color: Int, what: String) {
        // The resource becomes an ARGB int, so it can be compared exactly with the pixels.
        val rgb = ContextCompat.getColor(main, color)
        repeat(100) {
            Phone.idle(main, 200)
            Thread.sleep(100)
            // A view not yet laid out has zero size, and createBitmap rejects a zero width or
            // height.
            if (view.width > 0 && view.height > 0) {
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // Only every third pixel in each direction is checked, and it must match the color
                // exactly.
                if ((0 until bitmap.width step 3).any { x -> (0 until bitmap.height step 3).any { y -> bitmap.getPixel(x, y) == rgb } }) return
            }
        }
        // The screenshot keeps what was drawn for the failure.
        Phone.shoot(main, "no-line")
        throw AssertionError("$what draws no line")
    }

    /** The graphs of the chamber and of probes 1 and 2 on the screen shown. */
    fun showsChamberAndProbes() {
        shows(await(main, R.id.chamberGraph, "chamber graph"), R.color.graphChamberBarColor, "chamber graph")
        val probes = main.findViewById<View>(R.id.probeStackLayout)
        for (probe in listOf(R.id.probeOne, R.id.probeTwo))
            shows(probes.findViewById<View>(probe).findViewById(R.id.probeGraphView), R.color.graphProbeBarColor, "probe graph")
    }
}
