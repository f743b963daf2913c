/*
 * Checks the lightningdb query, modification and live-list rules on the app's models. Conditions
 * and modifications are encoded and decoded with defaultJsonMapper before use, which proves they
 * still select or change the same things after travelling as JSON. The last test feeds ListChange
 * events to toListObservable and compares every list it emits.
 */
package com.pelnolio

import com.lightningkite.lightningdb.ListChange
import com.lightningkite.lightningdb.Modification
import com.lightningkite.lightningdb.Query
import com.lightningkite.lightningdb.SortPart
import com.lightningkite.lightningdb.comparator
import com.lightningkite.lightningdb.condition
import com.lightningkite.lightningdb.eq
import com.lightningkite.lightningdb.inside
import com.lightningkite.lightningdb.live.toListObservable
import com.lightningkite.lightningdb.modification
import com.lightningkite.lightningdb.path
import com.lightningkite.rx.okhttp.defaultJsonMapper
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.Instant
import java.util.UUID

class QueryRulesTest {
    @Test
    fun conditionsSelectAfterTravellingAsJson() {
        val grills = listOf(Grill("A1"), Grill("B2"), Grill("C3"))
        // the kitchen's query for the user's grills
        val query = Query(condition<Grill> { it._id inside listOf("A1", "C3") })
        // The query is decoded from its own JSON, and it still keeps A1 and C3 while dropping B2.
        val received = defaultJsonMapper.decodeFromString<Query<Grill>>(defaultJsonMapper.encodeToString(query))
        assertEquals(listOf("A1", "C3"), grills.filter { received.condition(it) }.map { it._id })
        // a user's push tokens, by a UUID field
        val user = UUID.randomUUID()
        // The path eq form builds a condition that is called like a function on each token and
        // matches by the user UUID alone.
        val mine = path<FcmToken>().user eq user
        assertEquals(listOf(true, false), listOf(FcmToken("t1", user), FcmToken("t2", UUID.randomUUID())).map { mine(it) })
    }

    @Test
    fun modificationsGiveTheChangedCopy() {
        val grill = Grill("A1", isOnline = true)
        val session = CookSession(grill = "A1", start = Instant.parse("2026-01-02T03:04:05Z"))
        // Calling the modification on grill returns a changed copy: isOnline stays true while the
        // two assigned fields change.
        val started = modification<Grill> {
            it.currentSession assign session
            it.name assign "Deck"
        }(grill)
        assertEquals(grill.copy(name = "Deck", currentSession = session), started)
        // a field inside a field, applied where it is received
        val notes: Modification<Grill> = modification { it.currentSession.notes assign "ribs" }
        // The nested path reaches notes inside currentSession. It is applied to started, whose
        // session is already set.
        val received = defaultJsonMapper.decodeFromString<Modification<Grill>>(defaultJsonMapper.encodeToString(notes))
        assertEquals(session.copy(notes = "ribs"), received(started).currentSession)
        // Assigning null clears the whole session.
        assertEquals(null, modification<Grill> { it.currentSession assign null }(started).currentSession)
    }

    @Test
    fun liveListAppliesChangesInTheQueryOrder() {
        val session = UUID.randomUUID()
        val start = Instant.parse("2026-01-02T03:04:05Z")
        val late = CookSessionUpdate(session = session, grillId = "A1", time = start.plusSeconds(5), chamber = 200)
        val early = CookSessionUpdate(session = session, grillId = "A1", time = start, chamber = 180)
        // The comparator is nullable, hence the non-null assertion. Ordering by time is what puts
        // early before late.
        val order = listOf(SortPart(CookSessionUpdate::time)).comparator!!
        val lists = Observable.just(ListChange(listOf(late)), ListChange(new = early), ListChange(old = late), ListChange(new = early.copy(chamber = 185)))
            .toListObservable(order).toList().blockingGet()
        // Trace: the list starts as [late]; new early is inserted ahead of late by time; old late
        // removes it; and the final new copy with chamber 185 replaces early instead of being
        // added as a second entry.
        assertEquals(listOf(listOf(late), listOf(early, late), listOf(early), listOf(early.copy(chamber = 185))), lists)
    }
}
