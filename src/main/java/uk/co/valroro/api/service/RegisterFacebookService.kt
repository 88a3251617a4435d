/*
 * Registers with the request and copies the returned token onto the shared ApiClient before
 * handing back the response; a null request throws first.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.RegisterFacebookRequest
import uk.co.valroro.api.response.RegisterResponse

class RegisterFacebookService(client: ApiClient) : BaseService<RegisterResponse, RegisterFacebookRequest>(client) {

    override fun call(params: RegisterFacebookRequest?): RegisterResponse =
            api.registerFacebook(params!!).also { client.token = it.token }
}
