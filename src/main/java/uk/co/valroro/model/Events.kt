/*
 * A mutable list of events, empty by default.
 */
package uk.co.valroro.model

data class Events(val list: MutableList<Event> = ArrayList())
