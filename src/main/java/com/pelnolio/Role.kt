/*
 * Four user roles; a new User gets CLIENT unless one is given.
 */
package com.pelnolio

enum class Role {
    CLIENT,
    SUPPORT,
    ADMIN,
    PARTNER
}
