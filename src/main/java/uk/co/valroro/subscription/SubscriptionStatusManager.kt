/*
 * Checks access to subscriber-only content using the subscribed flag, which starts false and is
 * set from outside.
 */
package uk.co.valroro.subscription

import uk.co.valroro.model.Post
import uk.co.valroro.model.SubscriberOnly

/**
 * Whether the user has a subscription. The store stand-in answers unpaid, so nobody has one
 * unless a purchase was verified; subscriber-only content stays locked.
 */
class SubscriptionStatusManager {

    var subscribed = false

    fun isSubscribed(): Boolean = subscribed

    /**
     * Open content is always accessible, and locked content only while subscribed; the
     * SubscriberOnly overload applies the same rule.
     */
    fun hasAccess(post: Post): Boolean = !post.isSubscriberOnly || subscribed

    fun hasAccess(item: SubscriberOnly): Boolean = !item.isSubscriberOnly || subscribed

    fun refresh() {}
}
