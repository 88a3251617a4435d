/*
 * Ignores its Unit parameter; every update fetches the whole list in one unpaged call.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Conversation

/** The user's conversations with their newest message, newest first. */
class ConversationsService(client: ApiClient) : BaseService<MutableList<Conversation>, Unit>(client) {

    override fun call(params: Unit?): MutableList<Conversation> = api.getConversations()
}
