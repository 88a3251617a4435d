/*
 * Wraps the address as the single "email" entry of the body map; a null address throws before any
 * request.
 */
package uk.co.valroro.api.service

import retrofit.client.Response
import uk.co.valroro.api.ApiClient

/** Asks the server to email a sign-in code to the given address. */
class MagicLinkService(client: ApiClient) : BaseService<Response, String>(client) {

    override fun call(params: String?): Response = api.requestMagicLink(mapOf("email" to params!!))
}
