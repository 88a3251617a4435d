/*
 * Sends the account update request as the body and returns the raw response; a null request throws
 * before anything is sent.
 */
package uk.co.valroro.api.service

import retrofit.client.Response
import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.UpdateUserAccountRequest

class UpdateUserAccountService(client: ApiClient) : BaseService<Response, UpdateUserAccountRequest>(client) {

    override fun call(params: UpdateUserAccountRequest?): Response = api.updateAccount(params!!)
}
