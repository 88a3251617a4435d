/*
 * Fetches one conversation by a required id; a null id throws.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Conversation

/** One conversation by id. */
class ConversationService(client: ApiClient) : BaseService<Conversation, Long>(client) {

    override fun call(params: Long?): Conversation = api.getConversation(params!!)
}
