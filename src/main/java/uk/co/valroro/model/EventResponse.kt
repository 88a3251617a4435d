/*
 * A single-event reply, defaulting to an empty Event.
 */
package uk.co.valroro.model

data class EventResponse(val event: Event = Event())
