/*
 * Hook for asking a screen to reload; refreshUi does nothing unless an implementer overrides it.
 */
package uk.co.valroro.listeners

/** A screen that can reload what it shows. */
interface UiRefreshListener {
    fun refreshUi() {}
}
