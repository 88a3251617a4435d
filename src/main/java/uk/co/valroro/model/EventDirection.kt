/*
 * Whether events are listed from the future or from the past.
 */
package uk.co.valroro.model

enum class EventDirection {
    FUTURE, PAST
}
