/*
 * Registration body for an account created with only a password.
 */
package uk.co.valroro.api.request

data class RegisterAnonymousUserRequest(val password: String = "")
