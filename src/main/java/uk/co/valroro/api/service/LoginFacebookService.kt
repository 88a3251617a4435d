/*
 * Signs in with the request and stores the returned token on the ApiClient, the one instance
 * AppComponent shares among all services.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.LoginFacebookRequest
import uk.co.valroro.api.response.LoginResponse

class LoginFacebookService(client: ApiClient) : BaseService<LoginResponse, LoginFacebookRequest>(client) {

    override fun call(params: LoginFacebookRequest?): LoginResponse =
            api.loginFacebook(params!!).also { client.token = it.token }
}
