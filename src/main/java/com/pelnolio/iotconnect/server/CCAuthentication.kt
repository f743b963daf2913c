/*
 * Defines the contract for email and pin login, token storage and refresh, the cached user
 * profile, terms acceptance and the firmware file for forced updates. The current session can be
 * read directly or observed as a stream of optional values.
 */
package com.pelnolio.iotconnect.server

import com.pelnolio.User
import com.pelnolio.api.UserSession
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.Optional

interface CCAuthentication {

    fun authenticate(userEmail: EmailInput): Single<Unit>

    fun verifyPin(email: String, pin: String): Single<String>

    fun saveToken(token: String): Single<String>

    fun refreshToken(token: String): Single<String>

    val getUser: Single<User>

    fun acceptTermsAndConditions(
        name: String,
        subscribeToNewsletter: Boolean
    ): Single<User>

    fun updateCachedUser(user: User)

    fun logout()

    val currentSession: Optional<UserSession>

    val observeSession: Observable<Optional<UserSession>>

    val espFileForForcedUpdate: Single<String>

}
