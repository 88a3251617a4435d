/*
 * Implemented by ArchiveItem and Post to tell whether content is for subscribers only.
 */
package uk.co.valroro.model

interface SubscriberOnly {
    val isSubscriberOnly: Boolean
}
