/*
 * Builds an "email" and "code" body from the pair's first and second values, signs in, and copies
 * the returned token onto the shared ApiClient.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.response.LoginResponse

/** Signs in with an emailed code; params are (email, code). */
class MagicLinkLoginService(client: ApiClient) : BaseService<LoginResponse, Pair<String, String>>(client) {

    override fun call(params: Pair<String, String>?): LoginResponse =
            api.loginMagicLink(mapOf("email" to params!!.first, "code" to params.second)).also { client.token = it.token }
}
