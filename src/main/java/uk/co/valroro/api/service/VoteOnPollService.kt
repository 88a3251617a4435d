/*
 * Sends the option id with an empty body map and returns the updated poll; a null id throws first.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Poll

/** Votes for a poll option, by option id; emits the poll with its new counts. */
class VoteOnPollService(client: ApiClient) : BaseService<Poll, Long>(client) {

    override fun call(params: Long?): Poll = api.vote(params!!, emptyMap())
}
