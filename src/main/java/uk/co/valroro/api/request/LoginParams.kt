/*
 * Email and password login credentials, both empty strings by default.
 */
package uk.co.valroro.api.request

data class LoginParams(val email: String = "", val password: String = "")
