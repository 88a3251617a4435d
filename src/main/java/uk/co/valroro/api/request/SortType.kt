/*
 * Post orderings: newest first or hottest first.
 */
package uk.co.valroro.api.request

enum class SortType {
    RECENT, HOTTEST
}
