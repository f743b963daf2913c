/*
 * Wraps an Api so that authenticated calls can be made without passing the token each time. Each
 * nested class holds one Api sub-interface plus the token, and forwards its calls with userToken
 * filled in by name. The session builds one wrapper per resource at construction, so the token
 * stays fixed for the session's life, and a different token needs a new session. Results come back
 * as the same Single or Observable that the Api returns.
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
import com.pelnolio.Firmwares
import com.lightningkite.lightningdb.ListChange
import com.lightningkite.lightningdb.live.WebSocketIsh
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.UUID

/**
 * The constructor parameters duplicate the abstract api and userToken so that the wrapper
 * initializers below have values to use. A subclass's overriding properties are assigned only
 * after this constructor finishes, so reading them here would give null.
 */
public abstract class AbstractUserSession(
    api: Api,
    userToken: String,
) {
    public abstract val api: Api

    public abstract val userToken: String

    private val dailyTotals: UserSessionDailyTotalsApi = UserSessionDailyTotalsApi(api = api.dailyTotals,
            userToken = userToken)

    public val grill: UserSessionGrillApi = UserSessionGrillApi(api = api.grill, userToken = userToken)

    /**
     * Forwards only getSelf; the other AuthApi calls, including refreshToken, are reachable only
     * through api.
     */
    public val auth: UserSessionAuthApi = UserSessionAuthApi(api = api.auth, userToken = userToken)

    /**
     * This is a getter, not a stored value, so each access asks api again. It takes no token, so
     * it forwards straight to api with no wrapper.
     */
    public val firmwares: Single<Firmwares>
        get() = this.api.firmwares

    public val user: UserSessionUserApi = UserSessionUserApi(api = api.user, userToken = userToken)

    public val fcmToken: UserSessionFcmTokenApi = UserSessionFcmTokenApi(api = api.fcmToken, userToken =
            userToken)

    public val cookSession: UserSessionCookSessionApi = UserSessionCookSessionApi(api = api.cookSession,
            userToken = userToken)

    public val userCookSession: UserSessionUserCookSessionApi =
            UserSessionUserCookSessionApi(api = api.userCookSession, userToken = userToken)

    private val grillModel: UserSessionGrillModelApi = UserSessionGrillModelApi(api = api.grillModel,
            userToken = userToken)

    public val cookSessionUpdate: UserSessionCookSessionUpdateApi =
            UserSessionCookSessionUpdateApi(api = api.cookSessionUpdate, userToken = userToken)

    /**
     * Reads the overridden api property, which is already assigned by the time any caller can
     * invoke this.
     */
    public fun testNotification(): Single<Unit> = this.api.testNotification(userToken)

    public class UserSessionDailyTotalsApi(
        private val api: Api.DailyTotalsApi,
        private val userToken: String,
    )

    public class UserSessionGrillApi(
        private val api: Api.GrillApi,
        private val userToken: String,
    ) {
        // Grill ids are Strings, while user and cook session ids are UUIDs; the id is passed
        // through unchanged.
        public fun detail(id: String): Single<Grill> = api.detail(userToken = userToken, id = id)

        public fun modify(id: String, input: Modification<Grill>): Single<Grill> =
                api.modify(userToken = userToken, id = id, input = input)

        public fun query(input: Query<Grill>): Single<List<Grill>> = api.query(userToken = userToken, input = input)

        // Takes only the token; the returned WebSocketIsh is typed with ListChange<Grill> and
        // Query<Grill>, the same element and query types that query uses.
        public fun watch(): Observable<WebSocketIsh<ListChange<Grill>, Query<Grill>>> = api.watch(userToken = userToken)

        public fun claimGrill(input: GrillClaim): Single<Grill> = api.claimGrill(userToken = userToken, input =
                input)
    }

    public class UserSessionAuthApi(
        private val api: Api.AuthApi,
        private val userToken: String,
    ) {
        public fun getSelf(): Single<User> = api.getSelf(userToken = userToken)
    }

    public class UserSessionUserApi(
        private val api: Api.UserApi,
        private val userToken: String,
    ) {
        /**
         * Arguments are passed by name, so their order here, which differs from the parameter
         * list, has no effect.
         */
        public fun modify(id: UUID, input: Modification<User>): Single<User> = api.modify(userToken =
                userToken, input = input, id = id)

        public fun delete(id: UUID): Single<Unit> = api.delete(userToken = userToken, id = id)
    }

    public class UserSessionFcmTokenApi(
        private val api: Api.FcmTokenApi,
        private val userToken: String,
    ) {
        /**
         * Passes both the String id and the input through unchanged, alongside the session's
         * token.
         */
        public fun upsert(id: String, input: FcmToken): Single<FcmToken> = api.upsert(userToken = userToken, id =
                id, input = input)

        public fun query(input: Query<FcmToken>): Single<List<FcmToken>> = api.query(userToken = userToken, input =
                input)

        public fun delete(id: String): Single<Unit> = api.delete(userToken = userToken, id = id)
    }

    public class UserSessionCookSessionApi(
        private val api: Api.CookSessionApi,
        private val userToken: String,
    ) {
        public fun modify(id: UUID, input: Modification<CookSession>): Single<CookSession> =
                api.modify(userToken = userToken, input = input, id = id)

        public fun delete(id: UUID): Single<Unit> = api.delete(userToken = userToken, id = id)

        public fun detail(id: UUID): Single<CookSession> = api.detail(userToken = userToken, id = id)
    }

    public class UserSessionUserCookSessionApi(
        private val api: Api.UserCookSessionApi,
        private val userToken: String,
    ) {
        public fun query(input: Query<UserCookSession>): Single<List<UserCookSession>> = api.query(userToken = userToken,
                input = input)
    }

    public class UserSessionGrillModelApi(
        private val api: Api.GrillModelApi,
        private val userToken: String,
    )

    /**
     * Pairs a one-shot query with a live watch over the same CookSessionUpdate type, so a caller
     * can load a list and then follow its changes.
     */
    public class UserSessionCookSessionUpdateApi(
        private val api: Api.CookSessionUpdateApi,
        private val userToken: String,
    ) {
        public fun query(input: Query<CookSessionUpdate>): Single<List<CookSessionUpdate>> = api.query(userToken = userToken,
                input = input)

        public fun watch(): Observable<WebSocketIsh<ListChange<CookSessionUpdate>, Query<CookSessionUpdate>>> = api.watch(userToken = userToken)
    }
}
