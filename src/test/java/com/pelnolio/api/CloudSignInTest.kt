/*
 * Drives LiveApi against StandInServer through the whole sign-in path: ask for a mailed PIN, read
 * it from the server's log, log in, then claim a grill and find it by query, on the user record
 * and over the watch socket. Every call blocks, and the order matters because each step needs the
 * token or the server state left by the one before.
 */
package com.pelnolio.api

import com.lightningkite.lightningdb.Query
import com.lightningkite.lightningdb.eq
import com.lightningkite.lightningdb.live.filter
import com.lightningkite.lightningdb.path
import com.lightningkite.lightningserver.auth.EmailPinLogin
import com.lightningkite.rx.okhttp.HttpResponseException
import com.pelnolio.Grill
import com.pelnolio.GrillClaim
import com.pelnolio._id
import com.pelnolio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit

/** The app's API client against the stand-in cloud server. */
class CloudSignInTest {
    private val api = LiveApi(StandInServer.start(), StandInServer.socketUrl)

    @Test
    fun signInByMailedPinThenClaimAGrillAndFindIt() {
        api.auth.emailLoginLink("cook@example.com").blockingGet()
        // The PIN is read from the last matching log line and is the text after its final space.
        val pin = StandInServer.log().last { it.startsWith("PIN for cook@example.com: ") }.substringAfterLast(" ")
        // Putting x in front makes the PIN wrong, so the login is refused with 400 and no token is
        // issued.
        api.auth.emailPINLogin(EmailPinLogin("cook@example.com", "x$pin")).test().await()
            .assertError { it is HttpResponseException && it.response.code == 400 }
        val token = api.auth.emailPINLogin(EmailPinLogin("cook@example.com", pin)).blockingGet()

        assertEquals("cook@example.com", api.auth.getSelf(token).blockingGet().email)
        // An unknown token is refused with 401.
        api.auth.getSelf("nobody").test().await().assertError { it is HttpResponseException && it.response.code == 401 }

        val claimed = api.grill.claimGrill(token, GrillClaim("240AC45E1B30", "0a0b")).blockingGet()
        val mine = Query(path<Grill>()._id eq "240AC45E1B30")
        assertEquals(listOf(claimed), api.grill.query(token, mine).blockingGet())
        assertEquals(setOf("240AC45E1B30"), api.auth.getSelf(token).blockingGet().grills)
        // The watch stream is filtered to the claimed grill. The timeout makes the test fail
        // instead of hanging if no list ever arrives.
        assertEquals(listOf(claimed), api.grill.watch(token).filter(mine).timeout(5, TimeUnit.SECONDS).blockingFirst())
    }
}
