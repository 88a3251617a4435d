package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Conversation

/** Starts a conversation with the given user ids, or finds the one they already share. */
class CreateConversationService(client: ApiClient) : BaseService<Conversation, List<Long>>(client) {

    override fun call(params: List<Long>?): Conversation = api.createConversation(mapOf("participantIds" to params!!))
}
