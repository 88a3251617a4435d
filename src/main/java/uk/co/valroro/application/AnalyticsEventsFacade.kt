/*
 * Turns feed events into log lines through Logger, each carrying an event name, the post id, and
 * the feed type and key joined by a slash, so a null key logs as "null".
 */
package uk.co.valroro.application

import uk.co.valroro.analytics.FeedType
import uk.co.valroro.logging.Logger

/**
 * Analytics events of the post feeds (no analytics service is reached; events are logged).
 */
class AnalyticsEventsFacade {

    fun postFeedView(postId: String, feedType: FeedType, groupKey: String) {
        Logger.log("feed view", postId, "$feedType/$groupKey")
    }

    fun postFeedActionButton(postId: String, feedType: FeedType, feedName: String) {
        Logger.log("feed action button", postId, "$feedType/$feedName")
    }
}
