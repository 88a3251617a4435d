/*
 * Every callback has an empty default, so implementers override only the events they need.
 */
package uk.co.valroro.view

/** Scroll and visibility events of a list. */
interface DiscipleRecyclerViewListener {
    fun onItemViewed(position: Int) {}
    fun onListScrolled() {}
    fun onInteraction() {}
    fun onItemShown(position: Int) {}
}
