/*
 * Registers an anonymous user and stores the returned token on the shared ApiClient before the
 * caller receives the response.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.RegisterAnonymousUserRequest
import uk.co.valroro.api.response.RegisterResponse

class RegisterAnonymousUserService(client: ApiClient) : BaseService<RegisterResponse, RegisterAnonymousUserRequest>(client) {

    override fun call(params: RegisterAnonymousUserRequest?): RegisterResponse =
            api.registerAnonymous(params!!).also { client.token = it.token }
}
