/*
 * Fetches events for one direction per call, with no paging.
 */
package uk.co.valroro.api.service

import android.content.Context
import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.EventDirection
import uk.co.valroro.model.Events

/** Future or past events; an isolated instance keeps to one direction. */
class EventsService @JvmOverloads constructor(client: ApiClient, private val direction: EventDirection = EventDirection.FUTURE)
    : BaseService<Events, EventDirection>(client) {

    /**
     * A null parameter falls back to the direction fixed at construction, FUTURE by default.
     */
    override fun call(params: EventDirection?): Events = api.getEvents(params ?: direction)

    /**
     * The new instance shares only the client; its results, latest and busy state are its own.
     */
    fun isolate(context: Context, direction: EventDirection) = EventsService(client, direction)
}
