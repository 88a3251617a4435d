/*
 * Sends the request as the call body, passing its groupId and userId as arguments too. It then
 * emits the same object, so subscribers know which request was answered; the API's own reply is
 * dropped.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.ApproveMembershipRequest

/** Approves or declines a request to join; emits the request it was given. */
class ApproveMembershipRequestService(client: ApiClient) : BaseService<ApproveMembershipRequest, ApproveMembershipRequest>(client) {

    override fun call(params: ApproveMembershipRequest?): ApproveMembershipRequest =
            params!!.also { api.answerJoinRequest(it.groupId, it.userId, it) }
}
