/*
 * Checks GraphSettingsStoreImpl on a named Realm configuration. The trampoline scheduler runs
 * saves on the calling thread, so blockingAwait returns after the write. A second store on the
 * same name must read what the first saved.
 */
package com.pelnolio.iotconnect.data

import android.os.Looper
import com.pelnolio.iotconnect.graphs.data.GraphSettings
import com.pelnolio.iotconnect.graphs.data.GraphTimeIncrements
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Graph settings are one stored row: a save reaches open observers and any later store of the same configuration. */
@RunWith(RobolectricTestRunner::class)
class GraphSettingsStoreTest {
    private fun store(name: String) = GraphSettingsStoreImpl(RealmConfiguration.Builder().name(name).build(), Schedulers.trampoline())

    @Test
    fun savedSettingsReachObserversAndANewStore() {
        val first = store("graphs")
        // Subscribing before the save, then idling the main looper, delivers the current settings
        // first. The expected values are therefore true, then false after the save.
        val seen = first.observeSettingsChanges().test()
        shadowOf(Looper.getMainLooper()).idle()
        val changed = first.currentSettings().apply { showSmoke = false; minuteIncrementsOrdinal = GraphTimeIncrements.FIVE_MINUTES.ordinal }
        first.setGraphSettings(changed).blockingAwait()

        assertEquals(listOf(true, false), seen.values().map { it.showSmoke })
        // A new store on the same name reads the saved row back, including the increment stored by
        // its ordinal.
        val read = store("graphs").currentSettings()
        assertEquals(false, read.showSmoke)
        assertEquals(GraphTimeIncrements.FIVE_MINUTES, read.minuteIncrements)
    }

    @Test
    fun savingBeforeAnyRowExistsFails() {
        // On a configuration that has no row yet, a save ends in a NullPointerException instead of
        // creating the row.
        store("empty").setGraphSettings(GraphSettings()).test().assertError(NullPointerException::class.java)
    }
}
