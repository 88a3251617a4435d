/*
 * Feed screens implement this to describe themselves to analytics; unless overridden, the feed
 * name is the group key.
 */
package uk.co.valroro.ui.base

import uk.co.valroro.analytics.FeedType

/** What a feed screen tells analytics about itself. */
interface AnalyticsFeedDataProvider {
    fun getFeedType(): FeedType
    fun getGroupKey(): String
    fun getFeedName(): String = getGroupKey()
}
