/*
 * Signs in with the params and copies the response's token onto the shared ApiClient before
 * returning the response.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.LoginParams
import uk.co.valroro.api.response.LoginResponse

class LoginService(client: ApiClient) : BaseService<LoginResponse, LoginParams>(client) {

    override fun call(params: LoginParams?): LoginResponse = api.login(params!!).also { client.token = it.token }
}
