/*
 * Starts deletion of one post by passing its id to DeletePostService's update.
 */
package uk.co.valroro.helpers

import uk.co.valroro.api.service.DeletePostService

/** Deletes the post; the wall refreshes when the service reports back. */
class DeletePostAction(private val service: DeletePostService, private val postId: Long) {

    fun run() = service.update(postId)
}
