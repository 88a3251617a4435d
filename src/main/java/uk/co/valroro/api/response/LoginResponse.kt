/*
 * Session token and signed-in user returned by login, both nullable.
 */
package uk.co.valroro.api.response

import uk.co.valroro.model.User

data class LoginResponse(val token: String? = null, val user: User? = null)
