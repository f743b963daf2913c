/*
 * Declares the client-side contract for the server, with one nested interface per resource, each
 * exposed as a property. Calls return an RxJava Single for one result or an Observable for a
 * stream. Authenticated calls take userToken as their first parameter, which AbstractUserSession
 * fills in. The two empty interfaces declare no calls, so nothing can be requested through
 * dailyTotals or grillModel.
 */
package com.pelnolio.api

import com.pelnolio.CookSession
import com.pelnolio.CookSessionUpdate
import com.pelnolio.FcmToken
import com.pelnolio.Grill
import com.pelnolio.GrillClaim
import com.pelnolio.User
import com.pelnolio.UserCookSession
import com.lightningkite.lightningdb.Modification
import com.lightningkite.lightningdb.Query
import com.lightningkite.lightningserver.auth.EmailPinLogin
import com.pelnolio.Firmwares
import com.lightningkite.lightningdb.ListChange
import com.lightningkite.lightningdb.live.WebSocketIsh
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.UUID

public interface Api {
    public val dailyTotals: DailyTotalsApi

    public val grill: GrillApi

    public val auth: AuthApi

    /**
     * This is a property rather than a function and takes no token; each access yields a Single
     * for the firmware set.
     */
    public val firmwares: Single<Firmwares>

    public val user: UserApi

    public val fcmToken: FcmTokenApi

    public val cookSession: CookSessionApi

    public val userCookSession: UserCookSessionApi

    public val grillModel: GrillModelApi

    public val cookSessionUpdate: CookSessionUpdateApi

    public fun testNotification(userToken: String): Single<Unit>

    /**
     * Takes no userToken, unlike testNotification, so the session wrapper does not forward it.
     */
    public fun migrateOldGrill(input: String): Single<Unit>

    public interface DailyTotalsApi

    public interface GrillApi {
        /**
         * Grill calls identify records by String id, unlike the UUID ids used by UserApi and
         * CookSessionApi.
         */
        public fun detail(userToken: String, id: String): Single<Grill>

        public fun modify(
            userToken: String,
            id: String,
            input: Modification<Grill>,
        ): Single<Grill>

        public fun query(userToken: String, input: Query<Grill>): Single<List<Grill>>

        /**
         * Returns an Observable of WebSocketIsh, the live counterpart to query over the same Grill
         * types.
         */
        public fun watch(userToken: String): Observable<WebSocketIsh<ListChange<Grill>, Query<Grill>>>

        public fun claimGrill(userToken: String, input: GrillClaim): Single<Grill>
    }

    public interface AuthApi {
        public fun getSelf(userToken: String): Single<User>

        /**
         * emailLoginLink and emailPINLogin take no userToken, so they can be called before any
         * session exists.
         */
        public fun emailLoginLink(input: String): Single<Unit>

        public fun emailPINLogin(input: EmailPinLogin): Single<String>

        /**
         * Needs the current token and yields a String. A session keeps its token fixed, so using a
         * new token means building a new session.
         */
        public fun refreshToken(userToken: String): Single<String>
    }

    public interface UserApi {
        public fun modify(
            userToken: String,
            id: UUID,
            input: Modification<User>,
        ): Single<User>

        public fun delete(userToken: String, id: UUID): Single<Unit>
    }

    public interface FcmTokenApi {
        /**
         * FCM token ids are Strings, unlike the UUID ids in UserApi.
         */
        public fun upsert(
            userToken: String,
            id: String,
            input: FcmToken,
        ): Single<FcmToken>

        public fun query(userToken: String, input: Query<FcmToken>): Single<List<FcmToken>>

        public fun delete(userToken: String, id: String): Single<Unit>
    }

    public interface CookSessionApi {
        public fun modify(
            userToken: String,
            id: UUID,
            input: Modification<CookSession>,
        ): Single<CookSession>

        public fun delete(userToken: String, id: UUID): Single<Unit>

        public fun detail(userToken: String, id: UUID): Single<CookSession>
    }

    public interface UserCookSessionApi {
        public fun query(userToken: String, input: Query<UserCookSession>): Single<List<UserCookSession>>
    }

    public interface GrillModelApi

    public interface CookSessionUpdateApi {
        public fun query(userToken: String, input: Query<CookSessionUpdate>): Single<List<CookSessionUpdate>>

        public fun watch(userToken: String): Observable<WebSocketIsh<ListChange<CookSessionUpdate>, Query<CookSessionUpdate>>>
    }
}
