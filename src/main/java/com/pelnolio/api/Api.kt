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
import v8.ApiSession
import v8.Observable
import java.util.UUID

/**
 * Each group takes the user token as its first, nullable argument, so some calls may be made
 * without signing in.
 */
public interface Api {
    public val dailyTotals: DailyTotalsApi

    public val grill: GrillApi

    public val auth: AuthApi

    /**
     * Exposed as a bare ApiSession with no token parameter, so it is not scoped to a user.
     */
    public val firmwares: ApiSession

    public val user: UserApi

    public val fcmToken: FcmTokenApi

    public val cookSession: CookSessionApi

    public val userCookSession: UserCookSessionApi

    public val grillModel: GrillModelApi

    public val cookSessionUpdate: CookSessionUpdateApi

    public fun testNotification(userToken: String): ApiSession

    /**
     * Takes no user token, so it cannot be reached through a user session.
     */
    public fun migrateOldGrill(input: String): ApiSession

    /**
     * Declares no operations; the session wrapper for it is likewise empty.
     */
    public interface DailyTotalsApi

    public interface GrillApi {
        public fun detail(userToken: String?, id: String): ApiSession

        public fun modify(
            userToken: String?,
            id: String,
            input: Modification<Grill>,
        ): ApiSession

        public fun query(userToken: String?, input: Query<Grill>): ApiSession

        public fun watch(userToken: String?): Observable

        public fun claimGrill(userToken: String?, input: GrillClaim): ApiSession
    }

    public interface AuthApi {
        public fun getSelf(userToken: String?): ApiSession

        /**
         * Login calls take no token because they run before one exists.
         */
        public fun emailLoginLink(input: String): ApiSession

        public fun emailPINLogin(input: EmailPinLogin): ApiSession

        /**
         * Accepts the current token, which may be null, and is not exposed through the session
         * wrapper.
         */
        public fun refreshToken(userToken: String?): ApiSession
    }

    public interface UserApi {
        public fun modify(
            userToken: String?,
            id: UUID,
            input: Modification<User>,
        ): ApiSession

        public fun delete(userToken: String?, id: UUID): ApiSession
    }

    public interface FcmTokenApi {
        public fun upsert(
            userToken: String?,
            id: String,
            input: FcmToken,
        ): ApiSession

        public fun query(userToken: String?, input: Query<FcmToken>): ApiSession

        public fun delete(userToken: String?, id: String): ApiSession
    }

    public interface CookSessionApi {
        public fun modify(
            userToken: String?,
            id: UUID,
            input: Modification<CookSession>,
        ): ApiSession

        public fun delete(userToken: String?, id: UUID): ApiSession

        public fun detail(userToken: String?, id: UUID): ApiSession
    }

    public interface UserCookSessionApi {
        public fun query(userToken: String?, input: Query<UserCookSession>): ApiSession
    }

    /**
     * Declares no operations, matching the private empty wrapper in the session.
     */
    public interface GrillModelApi

    public interface CookSessionUpdateApi {
        public fun query(userToken: String?, input: Query<CookSessionUpdate>): ApiSession

        public fun watch(userToken: String?): Observable
    }
}
