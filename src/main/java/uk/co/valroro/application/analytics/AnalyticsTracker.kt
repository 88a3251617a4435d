/*
 * Appends each page name to an in-memory list in call order, and logs it.
 */
package uk.co.valroro.application.analytics

import uk.co.valroro.logging.Logger

/** Records which pages the user opens. */
class AnalyticsTracker {

    val pages = mutableListOf<String>()

    fun trackPage(name: String) {
        pages.add(name)
        Logger.log("page", name)
    }
}
