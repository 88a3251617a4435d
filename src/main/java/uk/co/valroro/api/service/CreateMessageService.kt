/*
 * The message is sent as the body, and its conversationId selects the target conversation.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Message

/** Sends a message (its conversationId and text); emits the stored message. */
class CreateMessageService(client: ApiClient) : BaseService<Message, Message>(client) {

    override fun call(params: Message?): Message = api.createMessage(params!!.conversationId, params)
}
