/*
 * Sends the comment's text, plus any GIF's animation and still URLs, to the item named by
 * commentType and id.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.CreateCommentParams
import uk.co.valroro.api.response.CreateCommentResponse

/** Posts a comment on a post or article. */
class CreateCommentService(client: ApiClient) : BaseService<CreateCommentResponse, CreateCommentParams>(client) {

    /**
     * Null params throw NullPointerException at the !!, and with no GIF both GIF entries are null.
     */
    override fun call(params: CreateCommentParams?): CreateCommentResponse =
            api.createComment(params!!.commentType, params.id, mapOf("content" to params.content,
                    "gifUrl" to params.gif?.url, "gifStillUrl" to params.gif?.thumbnailUrl))
}
