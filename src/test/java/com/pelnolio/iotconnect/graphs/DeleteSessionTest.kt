/*
 * Drives the History screen under Robolectric to delete a recorded cook session, checking the
 * server records and the visible list, and checks at repository level that a delete chained after
 * a save removes the saved row.
 */
package com.pelnolio.iotconnect.graphs

import android.view.View
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.LocalSessionsImpl
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.standin.StandInServer
import io.realm.RealmConfiguration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Delete in a session's row options removes the cook session from the server and the row from History. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class DeleteSessionTest {
    @Test
    fun deleteRemovesTheSessionFromServerAndList() {
        val session = RecordedCook.recordedCook()
        RecordedCook.openHistory()
        val main = RecordedCook.main
        val row = Phone.row(main, R.id.sessionList, R.id.viewSessionName, session.name)
        tap(row.findViewById(R.id.optionsButton))
        Phone.idle(main, 1000)
        Phone.shoot(main, "session-options")
        tap(row.findViewById(R.id.delete))
        // Polls up to 100 times, idling and sleeping 100 ms only while the server still holds the
        // session, so it waits at most about ten seconds; once the session is gone the remaining
        // rounds do nothing.
        repeat(100) { if (StandInServer.cookSessions[session._id.toString()] != null) { Phone.idle(main); Thread.sleep(100) } }
        assertNull(StandInServer.cookSessions[session._id.toString()])
        assertTrue(StandInServer.userCookSessions.all().none { it.cookSession._id == session._id })
        Phone.idle(main, 2000)
        val rows = main.findViewById<android.view.ViewGroup>(R.id.sessionList)
        // Also passes when the list has no children at all.
        assertTrue((0 until rows.childCount).none { rows.getChildAt(it).isShown })
    }

    /** A delete chained on a save's result runs once the save has committed, not inside its transaction. */
    @Test
    fun aDeleteChainedOnASaveRemovesTheSavedSession() {
        // Stub Realm stores are shared per configuration name across the process, so a name of its
        // own keeps this test's rows apart from other tests.
        val repo = LocalSessionsImpl(RealmConfiguration.Builder().name("chained.realm").build())
        val session = LocalCookSession().apply { cookSessionId = "chained" }
        // The stub Realm throws if a thread begins a transaction while it holds that store's write
        // lock, so the delete must start after the save has committed.
        repo.saveSession(session).flatMapCompletable { repo.deleteSession(it.cookSessionId) }.blockingAwait()
        assertFalse(repo.getSession("chained").blockingGet().isPresent)
    }
}
