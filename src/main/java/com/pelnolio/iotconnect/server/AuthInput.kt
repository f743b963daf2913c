/*
 * Sealed base type that login input classes such as EmailInput extend.
 */
package com.pelnolio.iotconnect.server

sealed class AuthInput
