/*
 * Concrete session that supplies api and userToken to the base class, plus a private name.
 */
package com.pelnolio.api

public class UserSession(
    override val api: Api,
    override val userToken: String,
    private val name: String,
) : AbstractUserSession(api = api, userToken = userToken)
