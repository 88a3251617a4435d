/*
 * Followed hashtags, returned by the list, follow and unfollow calls alike.
 */
package uk.co.valroro.api.response

import uk.co.valroro.model.HashtagSearchItem

data class FollowedHashtagsResponse(val hashtags: List<HashtagSearchItem> = emptyList())
