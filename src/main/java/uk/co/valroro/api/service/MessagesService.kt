/*
 * Pages through a conversation's messages with the shared PAGE_SIZE, returning the api's list as
 * is and counting a page by its size; a null id throws first.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Message

/** Messages of a conversation (by id), newest first, a page at a time; loading them marks them read. */
class MessagesService(client: ApiClient) : BaseService<MutableList<Message>, Long>(client) {

    override fun callPage(params: Long?, page: Int): MutableList<Message> = api.getMessages(params!!, page, PAGE_SIZE)

    override fun count(result: MutableList<Message>) = result.size
}
