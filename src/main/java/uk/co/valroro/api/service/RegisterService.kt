/*
 * Registers with the request and copies the returned token onto the shared ApiClient before
 * returning the response.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.RegisterRequest
import uk.co.valroro.api.response.RegisterResponse

class RegisterService(client: ApiClient) : BaseService<RegisterResponse, RegisterRequest>(client) {

    override fun call(params: RegisterRequest?): RegisterResponse =
            api.register(params!!).also { client.token = it.token }
}
