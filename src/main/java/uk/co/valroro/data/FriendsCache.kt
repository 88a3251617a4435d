/*
 * refresh only calls the friends service's update and returns its result.
 */
package uk.co.valroro.data

import uk.co.valroro.api.service.FriendsService

/** The user's friends list, reloaded whenever the friends screens open. */
class FriendsCache(private val friendsService: FriendsService) {

    fun refresh() = friendsService.update()
}
