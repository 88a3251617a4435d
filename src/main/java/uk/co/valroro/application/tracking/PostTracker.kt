/*
 * Sends sponsored impressions and poll votes to Logger with their ids; nothing is stored.
 */
package uk.co.valroro.application.tracking

import uk.co.valroro.logging.Logger

/** Post impressions for reporting (no tracking service is reached; events are logged). */
class PostTracker {

    fun trackSponsoredImpression(postId: Long) {
        Logger.log("sponsored impression", postId)
    }

    fun trackPollVote(postId: Long, optionId: Long) {
        Logger.log("poll vote", postId, optionId)
    }
}
