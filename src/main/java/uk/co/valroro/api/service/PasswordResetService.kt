/*
 * Puts the address under "email" in the body map and returns the raw response; a null address
 * throws NullPointerException first.
 */
package uk.co.valroro.api.service

import retrofit.client.Response
import uk.co.valroro.api.ApiClient

/** Asks the server to email a password-reset link to the given address. */
class PasswordResetService(client: ApiClient) : BaseService<Response, String>(client) {

    override fun call(params: String?): Response = api.resetPassword(mapOf("email" to params!!))
}
