/*
 * Passes the conversation id to the leave call and returns the raw response; a null id throws
 * NullPointerException first.
 */
package uk.co.valroro.api.service

import retrofit.client.Response
import uk.co.valroro.api.ApiClient

/** Leaves a conversation (by id). */
class LeaveConversationService(client: ApiClient) : BaseService<Response, Long>(client) {

    override fun call(params: Long?): Response = api.leaveConversation(params!!)
}
