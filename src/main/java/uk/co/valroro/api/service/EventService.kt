/*
 * Fetches one event by a required id; a null id throws.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.EventResponse

/** One event by id. */
class EventService(client: ApiClient) : BaseService<EventResponse, Long>(client) {

    override fun call(params: Long?): EventResponse = api.getEvent(params!!)
}
