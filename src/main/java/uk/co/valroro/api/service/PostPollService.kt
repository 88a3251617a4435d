/*
 * Passes the post id to the poll call and returns the poll; a null id throws first.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Poll

/** The poll of a post, by post id. */
class PostPollService(client: ApiClient) : BaseService<Poll, Long>(client) {

    override fun call(params: Long?): Poll = api.getPoll(params!!)
}
