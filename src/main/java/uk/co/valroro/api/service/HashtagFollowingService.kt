/*
 * Every branch emits the followed list.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.response.FollowedHashtagsResponse

/** The hashtags the user follows. update("#tag" to true/false) follows or unfollows one first (repeating it is harmless). */
class HashtagFollowingService(client: ApiClient) : BaseService<FollowedHashtagsResponse, Pair<String, Boolean>>(client) {

    /**
     * update() with no argument reuses currentParams, so it repeats the last follow or unfollow;
     * update(null) only fetches the list.
     */
    override fun call(params: Pair<String, Boolean>?): FollowedHashtagsResponse = when {
        params == null -> api.getFollowedHashtags()
        params.second -> api.followHashtag(mapOf("text" to params.first))
        else -> api.unfollowHashtag(params.first)
    }
}
